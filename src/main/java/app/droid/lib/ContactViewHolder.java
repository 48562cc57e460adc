package app.droid.lib;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Cached views and values for one contact row. ContactsAdapter stores it as the row view's tag.
 */
final class ContactViewHolder {
	/** El texto de la entrada */
	public TextView label;
	/** Nombre mostrado en la entrada */
	public CharSequence subtitle;
	/** Id del contacto de la entrada */
	public long timestamp;
	/** Icono que marca los contactos destacados */
	public ImageView icon;
}
