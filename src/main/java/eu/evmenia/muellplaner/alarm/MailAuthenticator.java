package eu.evmenia.muellplaner.alarm;

import javax.mail.Authenticator;
import javax.mail.PasswordAuthentication;

/**
 * Supplies the login credentials for the mail session of an email task.
 */
final class MailAuthenticator extends Authenticator {

	private final String username;
	private final String password;
	final SendEmailTask task;

	MailAuthenticator(SendEmailTask task, String username, String password) {
		this.task = task;
		this.username = username;
		this.password = password;
	}

	/**
	 * Called by the mail session whenever the server asks for authentication. It returns the same
	 * credentials every time.
	 */
	@Override
	public final PasswordAuthentication getPasswordAuthentication() {
		return new PasswordAuthentication(username, password);
	}

}
