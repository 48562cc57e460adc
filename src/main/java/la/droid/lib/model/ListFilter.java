/*
 * Plain holder of a list filter's flags and label, with no behavior.
 */
package la.droid.lib.model;

public class ListFilter {

	public boolean shown;
	public String label;
	public boolean locked;
	public boolean selected;
	public boolean ascending;
	
}
