/*
 * Runs the UPImportDaily main class in a separate JVM so that its exit code can be checked. The
 * child gets the test class path and SMTP properties pointing at the local GreenMail port. Its
 * arguments are a file prefix, an input folder given as a URL or a path, an output folder and a
 * mail recipient.
 */
package brisaren.commons.upi;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetupTest;

import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.zip.GZIPOutputStream;

import javax.mail.internet.MimeMessage;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class UPImportDailyTest {

    @TempDir
    Path dir;

    /**
     * The child's combined output goes to run.log in the temporary folder, and waitFor() returns
     * its exit code.
     */
    private int run(String... args) throws Exception {
        List<String> command = new ArrayList<String>(Arrays.asList(
                Paths.get(System.getProperty("java.home"), "bin", "java").toString(), "-cp",
                System.getProperty("java.class.path"), "-Dmail.smtp.host=localhost",
                "-Dmail.smtp.port=" + ServerSetupTest.SMTP.getPort(), UPImportDaily.class.getName()));
        command.addAll(Arrays.asList(args));
        return new ProcessBuilder(command).redirectErrorStream(true)
                .redirectOutput(dir.resolve("run.log").toFile()).start().waitFor();
    }

    private static void gzip(Path file, String content) throws Exception {
        try (OutputStream out = new GZIPOutputStream(Files.newOutputStream(file))) {
            out.write(content.getBytes(StandardCharsets.UTF_8));
        }
    }

    private Path folder(String name) throws Exception {
        return Files.createDirectory(dir.resolve(name));
    }

    @Test
    void importsTheNewFilesOfTheRoot() throws Exception {
        Path in = folder("in");
        Path out = folder("out");
        // Only the gzip files starting with the prefix are imported.
        gzip(in.resolve("UPI_1.csv.gz"), "756.1234.5678.97;A");
        gzip(in.resolve("UPI_2.csv.gz"), "again");
        gzip(in.resolve("OTHER_3.csv.gz"), "other");
        // The file already in the output folder is kept as it is, not replaced by the newer
        // archive's content.
        Files.writeString(out.resolve("UPI_2.csv"), "old");

        assertEquals(0, run("UPI_", in.toUri().toString(), out.toString(), "admin@example.ch"));

        assertEquals("756.1234.5678.97;A", Files.readString(out.resolve("UPI_1.csv")));
        assertEquals("old", Files.readString(out.resolve("UPI_2.csv")));
        // The output holds only the unpacked names, with no .gz copies and no OTHER_ file.
        try (Stream<Path> files = Files.list(out)) {
            assertEquals(Set.of("UPI_1.csv", "UPI_2.csv"),
                    files.map(file -> file.getFileName().toString()).collect(Collectors.toSet()));
        }
    }

    @Test
    void endsWithItsCodes() throws Exception {
        Path in = folder("in");
        // An empty input folder exits with 1, and a call missing the output folder argument exits
        // with 255.
        assertEquals(1, run("UPI_", in.toString(), folder("out").toString(), "admin@example.ch"));
        assertEquals(255, run("UPI_", in.toString(), "admin@example.ch"));
    }

    @Test
    void mailsAFatalError() throws Exception {
        Path in = folder("in");
        gzip(in.resolve("UPI_1.csv.gz"), "x");
        GreenMail mail = new GreenMail(ServerSetupTest.SMTP);
        mail.start();
        try {
            // A missing output folder exits with 254 and sends exactly one mail to the given
            // recipient with that subject.
            assertEquals(254, run("UPI_", in.toString(), dir.resolve("missing").toString(), "admin@example.ch"));
            MimeMessage[] received = mail.getReceivedMessages();
            assertEquals(1, received.length);
            assertEquals("NRA/UPI : Erreur rappatriement", received[0].getSubject());
            assertEquals("admin@example.ch", received[0].getAllRecipients()[0].toString());
        } finally {
            mail.stop();
        }
    }
}
