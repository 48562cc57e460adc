package la.droid.lib.view;

/**
 * Receives either the chosen color or a dismissal from ColorPickerDialog.
 */
public interface ColorPickerListener {

    /**
     * Sent, when {@link ColorPickerDialog} cancelled.
     */
    public void onDismiss(ColorPickerDialog dialog);

    /**
     * Sent, when {@link ColorPickerDialog} completed.
     */
    public void onSelect(ColorPickerDialog dialog, int color);

}
