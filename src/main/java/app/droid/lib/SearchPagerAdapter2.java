package app.droid.lib;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

/**
 * Adapter para el ViewPager que se muestra en el UI de busqueda de contactos.
 *
 */
class SearchPagerAdapter2 extends PagerAdapter {

	/** Boton que alterna entre las paginas */
	public ImageView clearButton;
	/** Vista vacia que se muestra en la pagina 0 */
	private View emptyView;
	/** La vista con el campo de busqueda */
	private View searchView;
	/** Forma de inicializar las vistas */
	private LayoutInflater inflater;
	final Contactos contactos;

	/**
	 * Inicializa el pagerAdapter
	 * @param contactos - El activity de contactos
	 */
	public SearchPagerAdapter2(final Contactos contactos) {
		this.contactos = contactos;
		this.inflater = LayoutInflater.from(contactos);
		this.emptyView = new View(contactos);
	}
	
	@Override
	public int getCount() {
		// Exactly two pages: 0 is an empty placeholder, 1 holds the search field.
		return 2;
	}

	@Override
	public boolean isViewFromObject(final View view, final Object object) {
		// Pages are the views themselves, so identity comparison is enough.
		return view == (View) object;
	}
	
	@Override
	public Object instantiateItem(final View container, final int position) {
		final View view;
		
		if(position == 0) {
			// Solo mostramos una vista vacia
			view = this.emptyView;
		} else {
			// The search view is inflated once and reused. Its listeners and clearButton are set
			// only on that first build.
			if(this.searchView == null) {
				this.searchView = this.inflater.inflate(LayoutRes.ar, null);
				final EditText s1 = (EditText) this.searchView.findViewById(IdRes.eJ);
				s1.setHint(StringRes.cK);
				
				this.searchView.findViewById(IdRes.eK).setOnClickListener(new SearchClickListener4(this, s1));
				
				s1.setOnEditorActionListener(new SearchEditorActionListener4(this, s1));
				
				// clearButton stays null until page 1 is first built. ContactsPageChangeListener
				// checks for that.
				this.clearButton = (ImageView) this.searchView.findViewById(IdRes.ah);
				
				this.clearButton.setOnTouchListener(new SearchTouchListener(this));
				
				this.clearButton.setOnClickListener(new SearchToggleListener(this));
			}
			
			view = this.searchView;
		}
		
		((ViewPager) container).addView(view, 0);
		
		// The returned object is the view itself, which is what isViewFromObject expects.
		return view;
	}

	@Override
	public void destroyItem(final View container, final int position, final Object object) {
		((ViewPager) container).removeView((View) object);
	}
	
	@Override
	public void finishUpdate(final View container) {
		// NOP
	}

	@Override
	public void restoreState(final Parcelable state, final ClassLoader loader) {
		// NOP
	}

	@Override
	public Parcelable saveState() {
		// No pager state is saved or restored.
		return null;
	}

	@Override
	public void startUpdate(final View container) {
		// NOP
	}
}
