/*
 * Sends the pickup reminder as a plain-text email on AsyncTask's background thread. doInBackground
 * reads the saved recipient list, builds a JavaMail SMTP session from resource strings and hands
 * one message to Transport.send. It returns true only when sending finished without an exception.
 * It returns false when there is no address or when any step failed.
 */
package eu.evmenia.muellplaner.alarm;

import android.content.Context;
import android.content.res.Resources;
import android.os.AsyncTask;

import eu.evmenia.muellplaner.R;
import eu.evmenia.muellplaner.utils.PreferenceUtils;

import java.util.Properties;

import javax.mail.Message;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

/**
 * Background task that mails the pickup reminder to the addresses saved in the settings
 * (comma-separated). The SMTP server and its login are the app's resources smtpHost, smtpPort,
 * smtpUser and smtpPassword. With no address saved, nothing is sent.
 */
public final class SendEmailTask extends AsyncTask<Void, Void, Boolean> {

	/**
	 * The context is held for the task's whole life, since both the preferences and the resources
	 * are read from it inside doInBackground.
	 */
	private final Context context;

	public SendEmailTask(Context context) {
		this.context = context;
	}

	@Override
	protected final Boolean doInBackground(Void... params) {
		// An unset key gives the empty default. Trimming makes a value of only spaces count as no
		// address too, so no session is built and nothing is sent.
		final String recipients = PreferenceUtils.getString(context, "emailEmailsPreference", "").trim();
		if (recipients.length() == 0)
			return false;

		final Resources resources = context.getResources();
		final Properties properties = new Properties();
		properties.put("mail.smtp.host", resources.getString(R.string.smtpHost));
		properties.put("mail.smtp.port", resources.getString(R.string.smtpPort));
		// With auth set to true, JavaMail logs in through the authenticator given to the session
		// before it sends.
		properties.put("mail.smtp.auth", "true");
		final Session session = Session.getInstance(properties, new MailAuthenticator(this,
				resources.getString(R.string.smtpUser), resources.getString(R.string.smtpPassword)));

		try {
			final MimeMessage message = new MimeMessage(session);
			// The login name doubles as the sender, so smtpUser has to parse as an address;
			// otherwise the constructor throws and the task returns false.
			message.setFrom(new InternetAddress(resources.getString(R.string.smtpUser)));
			message.setRecipients(Message.RecipientType.TO, InternetAddress.parse(recipients));
			message.setSubject(resources.getString(R.string.reminderTitle), "UTF-8");
			message.setText(resources.getString(R.string.reminderMessage), "UTF-8");
			Transport.send(message);
			return true;
		} catch (Exception e) {
			// Any failure (address, connection or login) is only logged and reported as false,
			// with no retry.
			e.printStackTrace();
			return false;
		}
	}

}
