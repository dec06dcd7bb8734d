/*
 * Builds and sends HTML notification mails over SMTP for account events, chosen by matching
 * fragments of a method name passed in along with an AspectJ join point. sendMail first reads the
 * email settings into a session, then loads the affected user, then hands off to one builder per
 * event. Each builder fills the shared EmailData holder from the join point arguments or the given
 * user, formats a body template from PropertyLoader, and writes it into the shared MimeMessage.
 * The message is sent only if a body remains set, so builders suppress a mail by nulling the body.
 */
package com.taldetec.dx.ionreporter.services.util;

import com.taldetec.dx.ionreporter.ir.services.SettingsService;
import com.taldetec.dx.ionreporter.ir.services.model.EmailSettingDto;
import com.taldetec.dx.ionreporter.ir.services.model.RdxUserDto;
import com.taldetec.dx.ionreporter.util.RDXException;
import com.taldetec.dx.ngs.common.DxEConstant;
import com.taldetec.dx.ngs.dataaccess.spring.api.GlobalConfigDAO;
import com.taldetec.dx.ngs.entities.RdxGlobalconfig;
import com.taldetec.ionreporter.mgc.services.model.AuthenticatedUser;
import com.taldetec.ngs.common.Constants;
import com.taldetec.ngs.dataaccess.audit.ApplicationContextProvider;
import com.taldetec.ngs.dataaccess.exception.GRDatabaseException;
import com.taldetec.ngs.dataaccess.exception.GREntityNotFoundException;
import com.taldetec.ngs.dataaccess.spring.api.UserDAO;
import com.taldetec.ngs.mgc.entities.Role;
import com.taldetec.ngs.mgc.entities.User;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import javax.mail.AuthenticationFailedException;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.AddressException;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.aspectj.lang.JoinPoint;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.stereotype.Component;

@Component("email")
public class Email {

	private static final Log LOGGER = LogFactory.getLog(Email.class);

	@Autowired
	private GlobalConfigDAO globalConfigDAO;

	@Autowired
	SettingsService settingsService;

	@Autowired
	PropertyLoader propertyLoader;

	/**
	 * Replaced on each pass of getUser with every user from the DAO; addresslist below gets the
	 * mail ids of those holding the ADMINISTRATOR role.
	 */
	List<User> lstUser = new ArrayList<User>();
	List<String> addresslist = new ArrayList<String>();

	/**
	 * Assigned by getEmailProperties; the sender address in sendMail and the Authenticator
	 * credentials are both read from it afterwards.
	 */
	EmailSettingDto emailSettingDto = null;
	/**
	 * Recreated at the start of each sendMail call and filled in place by createMessage.
	 */
	MimeMessage message = null;

	/**
	 * One holder lives as long as the component and is overwritten field by field; a field a given
	 * call does not set keeps its value from an earlier call.
	 */
	EmailData data = new EmailData(null, new String(), null, null, null, null, null, null, null);

	/**
	 * Send email.
	 * 
	 * @param methodName
	 *            the method name
	 * @param joinPoint
	 *            the join point
	 * @param pswdUser
	 *            the pswd user
	 */
	public synchronized void sendMail(String methodName, JoinPoint joinPoint, User pswdUser) {
		// The method is synchronized because message, data and emailSettingDto are instance fields
		// that every call rewrites.
		LOGGER.info("Inside sendMail");
		// Must run before the next lines: it loads emailSettingDto, which the sender address and
		// the Authenticator depend on.
		Session session = getSessionForMIME();
		message = new MimeMessage(session);
		String from = emailSettingDto.getSenderAddress();
		try {
			UserDAO userDAO = (UserDAO) ApplicationContextProvider.getBean("userDAO");
			data.setUser(getUser(methodName, pswdUser, userDAO));
			if (data.getUser() != null) {
				data.setLoggedInUserName(data.getUser().getUserName());
				data.setLoggedInUserPassword(propertyLoader.getProperties().getProperty("default.pass"));
				data.setLoggedInUserTo(data.getUser().getEmailId());
			}
			// Checks run in this order and the first match wins, so a name containing both "save"
			// and "http" takes the save branch. A name matching no fragment builds no new message.
			if (methodName.contains("resetPassword")) {
				createMessageForResetPassword(joinPoint, from, userDAO);
			} else if (methodName.contains("save")) {
				createMessageForSave(joinPoint, from);
			} else if (methodName.contains("lockUser")) {
				createMessageForLock(joinPoint, from, userDAO);
			} else if (methodName.contains("passExpired")) {
				data.setTo(pswdUser.getEmailId());
				data.setUserName(pswdUser.getUserName());
				createMessageForPasswordExpired(from);
			} else if (methodName.contains("diskSpace")) {
				data.setTo(pswdUser.getEmailId());
				data.setUserName(pswdUser.getUserName());
				createMessageForDiskSpace(from);
			} else if (methodName.contains("http")) {
				createMessageForHttp(methodName, pswdUser, from);
			} else if (methodName.contains("Test")) {
				createMessageForTest(from);
			}
			// The lock and save builders set the body to null when no mail is wanted, which skips
			// the send here.
			if (message != null && data.getMessageBody() != null) {
				LOGGER.info("Sending message....");
				Transport.send(message);
				LOGGER.info("Sent message successfully....");
			}
		} catch (AuthenticationFailedException e) {
			LOGGER.error("Error", e);
			if (methodName.contains("Test")) {
				throw new RDXException(DxEConstant.UserErrorCodeExcpetion.EMAIL_USER_NOT_EXISTS.getValue(), e);
			}
		} catch (MessagingException mex) {
			LOGGER.error("Error", mex);
			if (methodName.contains("Test")) {
				throw new RDXException(DxEConstant.UserErrorCodeExcpetion.EMAIL_ERROR.getValue(), mex);
			}
		} catch(GRDatabaseException e) {
			LOGGER.error("Error", e);
		
		}catch(GREntityNotFoundException e) {
			LOGGER.error("Error", e);
		}
	}

	/* This method creates email message for disk space notification. */
	private void createMessageForDiskSpace(String from) throws AddressException, MessagingException {
		// Templates follow MessageFormat rules: {0} receives the escaped user name, and the shared
		// generic message is appended after a line break.
		data.setMessageBody(MessageFormat.format(propertyLoader.getProperties().getProperty("diskSpace.mail.body"), escapeHtml(data.getUserName())));
		data.setMessageBody(data.getMessageBody() + "<br/>" + propertyLoader.getProperties().getProperty("generic.message"));
		message = createMessage(from, data.getTo(), propertyLoader.getProperties().getProperty("diskSpace.subject"), data.getMessageBody());
	}

	/* This method creates email message for password expiry. */
	private void createMessageForPasswordExpired(String from) throws AddressException, MessagingException {
		data.setMessageBody(MessageFormat.format(propertyLoader.getProperties().getProperty("password.expired.mail.body"), escapeHtml(data.getUserName())));
		data.setMessageBody(data.getMessageBody() + "<br/>" + propertyLoader.getProperties().getProperty("generic.message"));
		message = createMessage(from, data.getTo(), propertyLoader.getProperties().getProperty("password.expired.subject"),
				data.getMessageBody());
	}

	/* This method creates email message for testing the mail settings. */
	private void createMessageForTest(String from) throws AddressException, MessagingException {
		// Unlike the other builders, the recipient is the requesting user, so the test mail goes
		// to whoever triggered it.
		AuthenticatedUser authenticatedUser = Util.getRequestor();
		data.setTo(authenticatedUser.getEmail());
		data.setMessageBody(MessageFormat.format(propertyLoader.getProperties().getProperty("test.mail.body"),
				escapeHtml(authenticatedUser.getUserName())));
		data.setMessageBody(data.getMessageBody() + "<br/>" + propertyLoader.getProperties().getProperty("generic.message"));
		message = createMessage(from, data.getTo(), propertyLoader.getProperties().getProperty("test.mail.subject"), data.getMessageBody());
	}

	/* This method creates email message for forgot password. */
	private void createMessageForHttp(String methodName, User pswdUser, String from) throws AddressException, MessagingException {
		data.setUserName(pswdUser.getUserName());
		data.setTo(pswdUser.getEmailId());
		data.setMessageBody(propertyLoader.getProperties().getProperty("forgot.password.mail.body"));
		// The method name itself fills placeholders {1} and {2}, unescaped, while {0} is the
		// escaped user name.
		data.setMessageBody(MessageFormat.format(data.getMessageBody(), escapeHtml(data.getUserName()), methodName, methodName));
		data.setMessageBody(data.getMessageBody() + "<br/>" + propertyLoader.getProperties().getProperty("generic.message"));
		message = createMessage(from, data.getTo(), propertyLoader.getProperties().getProperty("forgot.password.subject"),
				data.getMessageBody());
	}

	/* This method creates email message for lock/unlock user. */
	private void createMessageForLock(JoinPoint joinPoint, String from, UserDAO userDAO) throws AddressException, MessagingException,
			GRDatabaseException, GREntityNotFoundException {
		Object[] signatureArgs = joinPoint.getArgs();
		// Takes the first non-null join point argument, casts it to User and reloads that user by
		// id so the status checked below is the stored one.
		for (int i = 0; i < signatureArgs.length; i++) {
			if (signatureArgs[i] == null) {
				continue;
			}
			User user = (User) signatureArgs[i];
			data.setUser(userDAO.getUserById(user.getId()));
			data.setUserName(data.getUser().getUserName());
			data.setTo(data.getUser().getEmailId());
			break;
		}
		/*
		 * Sends email only when it is lock event not unlock event.
		 */
		if (data.getUser().getStatus().equalsIgnoreCase(Constants.GenericPublishStatus.LOCKED.getValue())) {
			// A user with no mail id ends the method here, and the body is left as it was.
			if (null == data.getTo()) {
				return;
			}
			// The configured suspension hours fill placeholder {1} of the lock template.
			RdxGlobalconfig rdxGlobalconfig = globalConfigDAO.getGlobalconfigByName("account_suspension_hours");
			data.setSuspentionhr(rdxGlobalconfig.getValue());
			data.setMessageBody(MessageFormat.format(propertyLoader.getProperties().getProperty("lock.user.mail.body"), escapeHtml(data.getUserName()),
					data.getSuspentionhr()));
			data.setMessageBody(data.getMessageBody() + "<br/>" + propertyLoader.getProperties().getProperty("generic.message"));
			message = createMessage(from, data.getTo(), propertyLoader.getProperties().getProperty("lock.user.subject"), data.getMessageBody());
		} else {
			data.setMessageBody(null);
		}
	}

	/* This method creates email message for save user. */
	private void createMessageForSave(JoinPoint joinPoint, String from) throws AddressException, MessagingException {
		RdxUserDto rdxUser = null;
		Object[] signatureArgs = joinPoint.getArgs();
		// No break here, so the last non-null argument decides the recipient and the edit flag.
		for (int i = 0; i < signatureArgs.length; i++) {
			if (signatureArgs[i] != null) {
				rdxUser = (RdxUserDto) signatureArgs[i];
				data.setUserName(rdxUser.getUserName());
				data.setTo(rdxUser.getEmail());
			}
		}
		/*
		 * Create mail body only when new user is created not edit happens on
		 * existing user.
		 */
		if (rdxUser.isEdit()) {
			data.setMessageBody(null);
		} else {
			data.setMessageBody(MessageFormat.format(propertyLoader.getProperties().getProperty("create.user.mail.body"), escapeHtml(data.getUserName()),
					escapeHtml(data.getUserName()), escapeHtml(rdxUser.getNewPassword())));
			data.setMessageBody(data.getMessageBody() + "<br/>" + propertyLoader.getProperties().getProperty("generic.message"));
			message = createMessage(from, data.getTo(), propertyLoader.getProperties().getProperty("create.user.subject"), data.getMessageBody());
		}
	}

	/* This method creates email message for resetting user password. */
	private void createMessageForResetPassword(JoinPoint joinPoint, String from, UserDAO userDAO) throws GRDatabaseException,
			GREntityNotFoundException, AddressException, MessagingException {
		RdxUserDto resetPwd = null;
		Object[] signatureArgs = joinPoint.getArgs();
		// The last non-null argument wins; the user is reloaded by the argument's id, while the
		// new password comes from the argument itself.
		for (int i = 0; i < signatureArgs.length; i++) {
			if (signatureArgs[i] != null) {
				resetPwd = (RdxUserDto) signatureArgs[i];
				data.setUser(userDAO.getUserById(resetPwd.getId()));
				data.setPassword(resetPwd.getNewPassword());
				data.setUserName(data.getUser().getUserName());
				data.setTo(data.getUser().getEmailId());
			}
		}
		data.setMessageBody(MessageFormat.format(propertyLoader.getProperties().getProperty("reset.password.mail.body"), escapeHtml(data.getUserName()),
				escapeHtml(data.getPassword())));
		data.setMessageBody(data.getMessageBody() + "<br/>" + propertyLoader.getProperties().getProperty("generic.message"));
		message = createMessage(from, data.getTo(), propertyLoader.getProperties().getProperty("reset.password.subject"), data.getMessageBody());
	}

	/* This method loads user from database. */
	private User getUser(String methodName, User pswdUser, UserDAO userDAO) throws GRDatabaseException, GREntityNotFoundException {
		// Password expiry, forgot-password, lock and disk-space events act on a user other than
		// the logged-in one, so they use pswdUser; all others load the user named by the current
		// Spring Security authentication.
		if (!methodName.contains("passExpired") && !methodName.contains("http") && !methodName.contains("lockUser") && !methodName.contains("diskSpace")) {
			data.setUser(userDAO.getUser(SecurityContextHolder.getContext().getAuthentication().getName()));
			Map<String, Object> parameter = new HashMap<String, Object>();
			lstUser = userDAO.getList(User.class, parameter);
			Iterator itr = lstUser.iterator();
			while (itr.hasNext()) {
				User user = (User) itr.next();
				Set<Role> roles = user.getRoleSet();
				// The break adds each administrator's mail id once per pass, even if the user
				// holds several matching roles.
				for (Role role : roles) {
					if (role.getRoleName().equalsIgnoreCase("ADMINISTRATOR")) {
						addresslist.add(user.getEmailId());
						break;
					}
				}
			}
		} else {
			data.setUser(pswdUser);
		}
		return data.getUser();
	}

	/* This method creates mail session for mime object. */
	private Session getSessionForMIME() {
		Properties props = getEmailProperties();
		Authenticator authenticator = new Authenticator();
		// The SMTP submitter is set to the configured login name, read from the Authenticator so
		// both use the same value.
		props.setProperty("mail.smtp.submitter", authenticator.getPasswordAuthentication().getUserName());
		// With mail.smtp.auth set to true the session asks the Authenticator for the stored
		// credentials when connecting.
		return Session.getInstance(props, authenticator);
	}

	/**
	 * This method sets the SMTP host, port, authentication and STARTTLS
	 * properties from the email settings.
	 */
	private Properties getEmailProperties() {
		emailSettingDto = settingsService.getEmailSetting();
		// System.getProperties returns the JVM-wide properties object, so these SMTP values are
		// written into it and stay visible to other code after the call.
		Properties props = System.getProperties();
		props.setProperty("mail.smtp.host", emailSettingDto.getSmtpServerURL());
		props.setProperty("mail.smtp.port", emailSettingDto.getPort());
		props.setProperty("mail.smtp.auth", "true");
		props.setProperty("mail.smtp.starttls.enable",
				String.valueOf(emailSettingDto.getUseTLS().booleanValue()));
		return props;
	}

	/* This method encodes plain text for inclusion in an HTML mail body. */
	private static String escapeHtml(String text) {
		// A null input stays null; MessageFormat then renders that argument as the text "null".
		if (text == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder(text.length());
		// Escapes the five HTML-special characters one at a time; for example Tom & 'Jo' becomes
		// Tom &amp; &#39;Jo&#39;.
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			switch (c) {
			case '&':
				sb.append("&amp;");
				break;
			case '<':
				sb.append("&lt;");
				break;
			case '>':
				sb.append("&gt;");
				break;
			case '"':
				sb.append("&quot;");
				break;
			case '\'':
				sb.append("&#39;");
				break;
			default:
				sb.append(c);
			}
		}
		return sb.toString();
	}

	/*
	 * This method creates mail message for mime object.
	 */
	private MimeMessage createMessage(String from, String to, String subject, String body) throws AddressException, MessagingException {
		// Fills the shared message field rather than a new one, and returns it so callers can
		// assign it back. Malformed from or to addresses raise AddressException from the
		// InternetAddress constructor.
		message.setFrom(new InternetAddress(from));
		message.addRecipient(Message.RecipientType.TO, new InternetAddress(to));
		message.setSubject(subject);
		// The body is sent as text/html, which is why every user-supplied value in the templates
		// passes through escapeHtml first.
		message.setContent(body, "text/html");
		return message;
	}

	/**
	 * The Class Authenticator.
	 */
	private class Authenticator extends javax.mail.Authenticator {

		/** The authentication. */
		private final PasswordAuthentication authentication;

		/**
		 * Instantiates a new authenticator.
		 */
		public Authenticator() {
			// Credentials are copied once at construction from the settings loaded just before,
			// and a new Authenticator is built for each session.
			String username = emailSettingDto.getUserName();
			String password = emailSettingDto.getPassword();
			authentication = new PasswordAuthentication(username,
					password);
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see javax.mail.Authenticator#getPasswordAuthentication()
		 */
		@Override
		protected PasswordAuthentication getPasswordAuthentication() {
			return authentication;
		}
	}

	/**
	 * Carries the per-send values between sendMail, getUser and the builders; only the user,
	 * recipient, user name, password, body and suspension hours are read back by the shown code.
	 */
	private class EmailData {
		private User user;
		private String messageBody;
		private String suspentionhr;
		private String password;
		private String userName;
		private String to;
		private String loggedInUserPassword;
		private String loggedInUserName;
		private String loggedInUserTo;

		public EmailData(User user, String messageBody, String suspentionhr, String password, String userName, String to, String loggedInUserPassword,
				String loggedInUserName, String loggedInUserTo) {
			super();
			this.user = user;
			this.messageBody = messageBody;
			this.suspentionhr = suspentionhr;
			this.password = password;
			this.userName = userName;
			this.to = to;
			this.loggedInUserPassword = loggedInUserPassword;
			this.loggedInUserName = loggedInUserName;
			this.loggedInUserTo = loggedInUserTo;
		}

		public User getUser() {
			return user;
		}

		public void setUser(User user) {
			this.user = user;
		}

		public String getMessageBody() {
			return messageBody;
		}

		public void setMessageBody(String messageBody) {
			this.messageBody = messageBody;
		}

		public String getSuspentionhr() {
			return suspentionhr;
		}

		public void setSuspentionhr(String suspentionhr) {
			this.suspentionhr = suspentionhr;
		}

		public String getPassword() {
			return password;
		}

		public void setPassword(String password) {
			this.password = password;
		}

		public String getUserName() {
			return userName;
		}

		public void setUserName(String userName) {
			this.userName = userName;
		}

		public String getTo() {
			return to;
		}

		public void setTo(String to) {
			this.to = to;
		}

		public String getLoggedInUserPassword() {
			return loggedInUserPassword;
		}

		public void setLoggedInUserPassword(String loggedInUserPassword) {
			this.loggedInUserPassword = loggedInUserPassword;
		}

		public String getLoggedInUserName() {
			return loggedInUserName;
		}

		public void setLoggedInUserName(String loggedInUserName) {
			this.loggedInUserName = loggedInUserName;
		}

		public String getLoggedInUserTo() {
			return loggedInUserTo;
		}

		public void setLoggedInUserTo(String loggedInUserTo) {
			this.loggedInUserTo = loggedInUserTo;
		}
	}
}
