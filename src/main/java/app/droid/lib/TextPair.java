/*
 * Plain holder for two mutable strings, both null until set.
 */
package app.droid.lib;

class TextPair
{
	public String first;
	public String second;
}
