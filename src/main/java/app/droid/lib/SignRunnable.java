/*
 * Runnable that passes a captured name and value to the owner's returnCredentials when it runs.
 */
package app.droid.lib;

class SignRunnable implements Runnable
{
	final ZapperSign sign;
	private final String name;
	private final String value;

	SignRunnable(ZapperSign owner, String name, String value)
	{
		this.sign = owner;
		this.name = name;
		this.value = value;
	}

	public void run()
	{
		sign.returnCredentials(name, value);
	}
}
