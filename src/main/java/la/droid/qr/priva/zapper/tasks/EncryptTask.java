package la.droid.qr.priva.zapper.tasks;

import android.annotation.SuppressLint;
import android.content.Context;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import la.droid.qr.priva.MyProfile;

/**
 * Encrypts data in a hidden WebView running a local script, then passes the result to the
 * MyProfile context.
 */
public class EncryptTask {

	/**
	 * Contexto invocador
	 */
	private Context context;

	/**
	 * Web view en el que construimos el encriptador
	 */
	private WebView webView;

	/**
	 * Texto cifrado como resultado final
	 */
	private String encryptedText;

	public EncryptTask(Context context) {
		this.context = context;
	}

	@SuppressLint("SetJavaScriptEnabled")
	public void execute(final String merchantUrl, final String sessionId, String encryptionKey, String data, 
			final int taskId, final boolean saveOnSuccess) {

		// Crear el view de crypto
		this.webView = new WebView(this.context);
		// A zero-size layout keeps the view invisible; JavaScript is needed for the script to run
		// at all.
		this.webView.setLayoutParams(new LinearLayout.LayoutParams(0, 0));
		this.webView.getSettings().setJavaScriptEnabled(true);

		// Registrar una interfaz javascript para que nos haga la llamada
		final JSInterface jSInterface = new JSInterface(data, encryptionKey);
		// The script reads the data and key through this name and writes its result back with
		// setEncrypted.
		this.webView.addJavascriptInterface(jSInterface, "JSInterface");

		// Efectuar el cifrado cuando cargue la página
		this.webView.setWebViewClient(new WebViewClient() {

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);

				// The encrypted value is read once the page finishes loading, so the script must
				// write it synchronously during load. If it does not, null is passed on.
				encryptedText = jSInterface.encrypted;
				// Notificar el texto cifrado
				((MyProfile) EncryptTask.this.context).onEncryptDataComplete(
						encryptedText, merchantUrl, sessionId, Integer
								.toString(taskId), saveOnSuccess);
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);

				// The error only clears the value; onPageFinished may still fire and report null.
				encryptedText = null;
			}
		});

		// Cargar el web view
		this.webView.loadUrl("file:///android_asset/aes.html");
	}

	/**
	 * Nested class. Interfaz para comunicarse con Javascript
	 */
	private class JSInterface {
		private String clear;
		private String key;
		public String encrypted;

		public JSInterface(String data, String key) {
			this.clear = data;
			this.key = key;
		}

		@JavascriptInterface
		public String getClear() {
			return this.clear;
		}

		@JavascriptInterface
		public String getKey() {
			return this.key;
		}

		@JavascriptInterface
		public void setEncrypted(String encrypted) {
			this.encrypted = encrypted;
		}
	}
}
