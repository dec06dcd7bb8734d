/*
 * Sends one HTML mail per call. It reads the email settings from the Spring context, builds a
 * javax.mail session with SMTP host, port, authentication and STARTTLS properties, fills a MIME
 * message and hands it to Transport.send; a messaging failure becomes false.
 */
package com.taldetec.ionreporter.services.impl;

import com.taldetec.dx.ionreporter.ir.services.SettingsService;
import com.taldetec.dx.ionreporter.ir.services.model.EmailSettingDto;
import com.taldetec.ngs.dataaccess.audit.ApplicationContextProvider;
import com.taldetec.ngs.spring.mail.Email;

import java.util.Properties;

import javax.mail.Authenticator;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

import org.apache.log4j.Logger;

/**
 * Sends mails through the SMTP server of the email settings (SettingsService.getEmailSetting).
 */
public final class EmailDelegator {

	private static final Logger LOGGER = Logger.getLogger(EmailDelegator.class);

	private EmailDelegator() {
	}

	/**
	 * Sends the mail as HTML; without a sender it goes out from the sender address of the
	 * settings.
	 *
	 * @return true when the SMTP server took the mail, false when sending failed
	 */
	public static boolean sendMail(Email email) {
		// Read on each call, so a change to the settings applies to the next mail.
		final EmailSettingDto settings = ApplicationContextProvider.getApplicationContext().getBean(SettingsService.class)
				.getEmailSetting();
		Properties properties = new Properties();
		properties.setProperty("mail.smtp.host", settings.getSmtpServerURL());
		properties.setProperty("mail.smtp.port", settings.getPort());
		// Authentication is switched on only for a non-empty user name; the Authenticator then
		// supplies the password when the transport connects.
		boolean authenticate = settings.getUserName() != null && !settings.getUserName().isEmpty();
		properties.setProperty("mail.smtp.auth", String.valueOf(authenticate));
		// A null TLS flag counts as off.
		properties.setProperty("mail.smtp.starttls.enable", String.valueOf(Boolean.TRUE.equals(settings.getUseTLS())));
		// Session.getInstance makes a new session on each call, so mails sent with different
		// settings do not share one.
		Session session = authenticate ? Session.getInstance(properties, new Authenticator() {
			@Override
			protected PasswordAuthentication getPasswordAuthentication() {
				return new PasswordAuthentication(settings.getUserName(), settings.getPassword());
			}
		}) : Session.getInstance(properties);
		try {
			MimeMessage message = new MimeMessage(session);
			String from = email.getFromEmailId() != null && !email.getFromEmailId().isEmpty() ? email.getFromEmailId()
					: settings.getSenderAddress();
			message.setFrom(new InternetAddress(from));
			// InternetAddress.parse accepts a comma-separated list, so one string may hold several
			// recipients.
			message.setRecipients(Message.RecipientType.TO, InternetAddress.parse(email.getToEmailIds()));
			if (email.getCcEmailIds() != null) {
				message.setRecipients(Message.RecipientType.CC, InternetAddress.parse(email.getCcEmailIds()));
			}
			if (email.getBccEmailIds() != null) {
				message.setRecipients(Message.RecipientType.BCC, InternetAddress.parse(email.getBccEmailIds()));
			}
			message.setSubject(email.getSubject(), "UTF-8");
			message.setContent(email.getMessageBody(), "text/html; charset=UTF-8");
			Transport.send(message);
			return true;
		} catch (MessagingException e) {
			LOGGER.error("Mail to " + email.getToEmailIds() + " could not be sent", e);
			return false;
		}
	}
}
