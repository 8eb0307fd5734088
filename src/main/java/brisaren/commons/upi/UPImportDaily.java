/*
 * Command-line job that lists a remote folder and handles each .csv.gz file whose name starts with
 * a given prefix and has no decompressed counterpart in a local folder: it downloads the file,
 * decompresses it and deletes the downloaded archive. The four arguments are read in order: prefix
 * URL, remote folder, local folder and error mail recipient. The result is reported through the
 * process exit code, and any Throwable sends a mail to the recipient before exiting with -2.
 */
package brisaren.commons.upi;

import brisaren.jade.client.util.JadeClassUtil;
import brisaren.jade.client.util.JadeFilenameUtil;
import brisaren.jade.client.util.JadeStringUtil;
import brisaren.jade.client.zip.JadeZipUtil;
import brisaren.jade.common.Jade;
import brisaren.jade.common.JadeCodingUtil;
import brisaren.jade.fs.JadeFsFacade;
import brisaren.jade.fs.message.JadeFsFileInfo;
import brisaren.jade.log.JadeLogger;
import brisaren.jade.smtp.JadeSmtpClient;
import brisaren.jade.url.JadeUrl;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class UPImportDaily {

    /**
     * Delegates directly to the Jade file-system facade; main does not call it.
     */
    public boolean existeFichier(String remoteFileName) {

        return JadeFsFacade.exists(remoteFileName);
    }

    public static void main(String[] args) {
        try {

            // Any other argument count prints the arguments received and a usage text, then exits
            // with -1 before Jade is started.
            if (args.length != 4) {
                for (int i = 0; i < args.length; i++) {
                    System.out.println(args[i]);
                }

                System.out.println("Nombre incorrect d'arguments !!!" + "Nombre d'arguments : " + args.length);
                System.out.println();
                System.out.println("Ce programme effectue les opérations suivantes:");
                System.out.println(" - téléchargement du fichier contenant le registre des assurés");
                System.out.println(" - décompression du fichier");
                System.out.println();
                System.out.println("Le programme attend 4 paramètres:");
                System.out
                        .println(" - racine du nom du fichier à importer (le fichier le plus récent débutant par cette racine sera téléchargé)");
                System.out.println(" - URL du répertoire qui contient le fichier à importer");
                System.out.println(" - URL du répertoire dans lequel le fichier doit être déposé en sortie");
                System.out.println(" - Adresse E-Mail en cas d'erreur");
                System.out.println();
                System.out.println("Le programme retourne les codes suivants:");
                System.out.println("   0 -> le programme s'est exécuté correctement");
                System.out.println("   1 -> aucun fichier à télécharger n'a été trouvé");
                System.out.println("  -1 -> nombre de paramètres incorrect");
                System.out.println("  -2 -> erreur fatale d'exécution");
                System.out.println();

                System.exit(-1);
            }

            long processBegin = System.currentTimeMillis();
            long begin = System.currentTimeMillis();
            // Jade is initialised here, before any logger, facade or mail call below, and its
            // startup time is logged.
            Jade.getInstance();
            long end = System.currentTimeMillis();
            long jadeStart = end - begin;
            JadeLogger.info(UPImportDaily.class, "JADE environment started in " + jadeStart + " ms");

            FileOutputStream output = null;

            try {
                JadeUrl rootUrl = new JadeUrl();
                rootUrl.setUrl(args[0]);

                String extensions = ".csv.gz";

                // Only the file part of the first argument's URL is kept and used as the name
                // prefix to match.
                String root = rootUrl.getFile();

                // The normalised folder is later joined directly with each file name to form the
                // remote path to copy.
                String serverUrl = JadeFilenameUtil.normalizePathRoot(args[1]);

                // liste of files on the server
                JadeLogger.info(UPImportDaily.class, "looking for files in: " + serverUrl);
                List<JadeFsFileInfo> files = JadeFsFacade.getFolderChildrenInfo(serverUrl);

                // A null or empty remote listing ends the run with exit code 1 without looking at
                // the local folder.
                if ((files == null) || (files.size() == 0)) {
                    JadeLogger.info(UPImportDaily.class, "no file found in : " + serverUrl);
                    System.exit(1);
                }

                // liste of files already downloaded
                String serverUrlLocal = args[2];

                JadeLogger.info(UPImportDaily.class, "looking for files in: " + serverUrlLocal);

                List<JadeFsFileInfo> filesLocales = JadeFsFacade.getFolderChildrenInfo(serverUrlLocal);

                List<String> stringFilesLocales = new ArrayList<String>();

                // Collects only the bare file names of the local folder so they can be compared
                // with remote names stripped of ".gz".
                for (Iterator<JadeFsFileInfo> iter = filesLocales.iterator(); iter.hasNext();) {
                    final JadeFsFileInfo info = iter.next();
                    JadeUrl localUrl = new JadeUrl();
                    localUrl.setUrl(info.getUri());
                    String fileNameLocale = localUrl.getFile();
                    stringFilesLocales.add(fileNameLocale);
                }

                // liste of the new files to download
                JadeLogger.info(UPImportDaily.class, files.size() + " files found in: " + serverUrl);

                String filename = null;
                // A single JadeUrl is reused for every remote entry, and its file part is re-read
                // after each setUrl call.
                JadeUrl tmpUrl = new JadeUrl();

                for (Iterator<JadeFsFileInfo> iter = files.iterator(); iter.hasNext();) {
                    final JadeFsFileInfo info = iter.next();

                    tmpUrl.setUrl(info.getUri());

                    // if the starting of the file matches the specified string
                    if (JadeStringUtil.startsWith(tmpUrl.getFile(), root)) {

                        // if the file ends with the expected extension
                        if (JadeStringUtil.endsWith(tmpUrl.getFile(), extensions)) {
                            filename = tmpUrl.getFile();

                            // name of the file once deflated (without ".gz")
                            String filenameToCompare = "";
                            // Removes the last three characters, turning "reg1.csv.gz" into
                            // "reg1.csv"; after the extension check the name has at least seven
                            // characters, so the guard always holds.
                            if (filename.length() > 2) {
                                filenameToCompare = filename.substring(0, filename.length() - 3);
                            }

                            // if the file of the local folder doesn't exist, the
                            // download can be done
                            if (!stringFilesLocales.contains(filenameToCompare)) {

                                // define an output url
                                JadeUrl outUrl = new JadeUrl();
                                outUrl.setPath(serverUrlLocal);

                                // The target path is the local folder's path, as given back by
                                // JadeUrl, concatenated with the remote file name.
                                String localFile = outUrl.getPath() + filename;

                                String remoteFile = serverUrl + filename;

                                JadeLogger.info(UPImportDaily.class, "downloading file: " + remoteFile + "...");

                                JadeFsFacade.copyFile(remoteFile, localFile);

                                // For the first downloaded file, begin still holds the time taken
                                // just before Jade startup, so the logged duration also covers
                                // initialisation and folder listing; begin is reset afterwards so
                                // the next timing covers only decompression.
                                end = System.currentTimeMillis();
                                JadeLogger.info(UPImportDaily.class, "file downloaded in " + (end - begin) + " ms to: "
                                        + localFile);

                                begin = System.currentTimeMillis();

                                JadeLogger.info(UPImportDaily.class, "input file opened: " + localFile);

                                // deflate the gzip file
                                String deflatedFilename = JadeZipUtil.deflateGZIP(localFile);

                                end = System.currentTimeMillis();

                                JadeLogger.info(UPImportDaily.class, "file deflated in " + (end - begin) + " ms to "
                                        + deflatedFilename);

                                JadeLogger.info(UPImportDaily.class, "deleting deflated file: " + localFile);

                                // Removes the downloaded archive, not the decompressed output; a
                                // failed delete is only logged and the loop continues.
                                boolean deleted = JadeFsFacade.delete(localFile);

                                if (deleted) {
                                    JadeLogger.info(UPImportDaily.class, "deflated file deleted: " + localFile);
                                } else {
                                    JadeLogger.info(UPImportDaily.class, "deflated file not deleted: " + localFile);
                                }
                            }
                        }
                    }
                }
            } finally {

                // close the output file
                if (output != null) {
                    try {
                        output.close();
                    } catch (Exception ex) {
                        JadeCodingUtil.catchException(UPImportDaily.class, "main()", ex);
                    }
                }
            }

            long processEnd = System.currentTimeMillis();

            // finished
            JadeLogger.info(UPImportDaily.class, JadeClassUtil.getBaseClassName(UPImportDaily.class)

            + " executed in " + (processEnd - processBegin) + " ms");

            // Exit code 0 comes after every matching file is processed, including when none needed
            // downloading.
            System.exit(0);

        } catch (Throwable t) {
            t.printStackTrace();
            try {
                // The error mail goes to the fourth argument with the throwable's message as body;
                // if sending fails, its trace is printed and the exit code stays -2.
                JadeSmtpClient.getInstance().sendMail("upi@sender.example", args[3],
                        "NRA/UPI : Erreur rappatriement", t.getMessage(), null);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            System.exit(-2);
        }
    }

}
