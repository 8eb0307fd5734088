/*
 * Sends one mail per call as a multipart message: a UTF-8 text part followed by one part per
 * attached file. A single shared instance is returned by getInstance().
 */
package brisaren.jade.smtp;

import java.io.IOException;

import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

/**
 * Sends mail through the SMTP server named by the mail.smtp.host and mail.smtp.port system
 * properties.
 */
public final class JadeSmtpClient {

    private static final JadeSmtpClient INSTANCE = new JadeSmtpClient();

    public static JadeSmtpClient getInstance() {
        return INSTANCE;
    }

    /** attachments are file names; null sends the body alone. */
    public void sendMail(String from, String to, String subject, String body, String[] attachments)
            throws MessagingException, IOException {
        // The mail session is built from the system properties on every send, so SMTP host and
        // port set at JVM launch with -D take effect.
        MimeMessage message = new MimeMessage(Session.getInstance(System.getProperties()));
        message.setFrom(from);
        // The String form of setRecipients parses a comma-separated list of addresses.
        message.setRecipients(MimeMessage.RecipientType.TO, to);
        message.setSubject(subject, "UTF-8");
        MimeMultipart parts = new MimeMultipart();
        MimeBodyPart text = new MimeBodyPart();
        text.setText(body, "UTF-8");
        parts.addBodyPart(text);
        if (attachments != null) {
            for (String attachment : attachments) {
                MimeBodyPart file = new MimeBodyPart();
                // attachFile reads the named file, so a missing file fails before Transport.send
                // is reached and nothing is sent.
                file.attachFile(attachment);
                parts.addBodyPart(file);
            }
        }
        message.setContent(parts);
        Transport.send(message);
    }

    private JadeSmtpClient() {
    }
}
