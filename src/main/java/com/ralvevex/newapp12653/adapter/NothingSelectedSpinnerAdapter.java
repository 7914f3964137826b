package com.ralvevex.newapp12653.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.ralvevex.newapp12653.R;
import com.ralvevex.newapp12653.util.MeasureUtilsKt;

/**
 * Wraps a spinner adapter and puts a disabled "nothing selected" row at position 0. Every wrapped
 * position is therefore shifted by EXTRA.
 */
public class NothingSelectedSpinnerAdapter implements SpinnerAdapter, ListAdapter {

	/**
	 * Number of rows placed before the wrapped rows. Position p here maps to p - EXTRA in the
	 * wrapped adapter.
	 */
	protected static final int EXTRA = 1;
	protected static final int FONT_SIZE = 14;
	protected static final int HORIZONTAL_PADDING = 10;

	protected SpinnerAdapter adapter;
	protected Context context;
	protected int nothingSelectedLayout;
	protected int nothingSelectedDropdownLayout;
	protected LayoutInflater layoutInflater;
	protected Typeface font;
	protected String nothingText;

	/**
	 * Use this constructor to have NO 'Select One...' item, instead use
	 * the standard prompt or nothing at all.
	 * @param spinnerAdapter wrapped Adapter.
	 * @param nothingSelectedLayout layout for the "Nothing Selected" item that replaces the
	 * standard prompt item.
	 */
	public NothingSelectedSpinnerAdapter(SpinnerAdapter spinnerAdapter, int nothingSelectedLayout, Context context, String nothingText) {
		// -1 means "no dropdown layout", so getDropDownView shows a bare empty View for row 0.
		this(spinnerAdapter, nothingSelectedLayout, -1, context, nothingText);
	}

	/**
	 * Use this constructor to Define your 'Select One...'/'Nothing selected' layout as the first row
	 * in the drop down list.
	 * @param spinnerAdapter wrapped Adapter
	 * @param nothingSelectedLayout layout for the "Nothing Selected" item that replaces the
	 * standard prompt item.
	 * @param nothingSelectedDropdownLayout layout for the "Nothing Selected" item as it
	 * appears in the dropdown list.
	 */
	public NothingSelectedSpinnerAdapter(SpinnerAdapter spinnerAdapter, int nothingSelectedLayout, int nothingSelectedDropdownLayout, Context context, String nothingText) {
		this.adapter = spinnerAdapter;
		this.context = context;
		this.nothingSelectedLayout = nothingSelectedLayout;
		this.nothingSelectedDropdownLayout = nothingSelectedDropdownLayout;
		layoutInflater = LayoutInflater.from(context);
		// The font is loaded once per adapter instance and then applied to every row, in both the
		// closed and the dropdown views.
		font = Typeface.createFromAsset(context.getAssets(), "fonts/montserrat/Montserrat-Regular.ttf");
		this.nothingText = nothingText;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
        View view;
		TextView textView;
		// Row 0 is what the closed spinner shows before anything is chosen. Its text is always
		// nothingText.
		if (position == 0)  {
            view = getNothingSelectedView(parent);
			textView = (TextView) view.findViewById(android.R.id.text1);
			textView.setText(nothingText);
		}
		else  {
            view = adapter.getView(position - EXTRA, null, parent);
			textView = (TextView) view.findViewById(android.R.id.text1);
		}
        view.setPadding(0, view.getPaddingTop(), view.getPaddingRight(), view.getPaddingBottom());
		textView.setTypeface(font);
		textView.setTextColor(ContextCompat.getColor(context, R.color.text_dark_blue_grey));
        // setTextSize(float) takes scaled pixels, so 14 here means 14sp.
        textView.setTextSize(FONT_SIZE);
		return view;
	}

	/**
	 * Override this method to define the layout of the "Nothing Selected" View, which
	 * represents the disabled first choice item displayed when nothing has been selected.
	 */
	protected View getNothingSelectedView(ViewGroup parent)  {
		return layoutInflater.inflate(nothingSelectedLayout, parent, false);
	}
	

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		if (position == 0)  {
			// Row 0 never goes through the wrapped adapter. The custom dropdown view is used only
			// when a layout was supplied.
			return (nothingSelectedDropdownLayout == -1) ? new View(context) : getNothingSelectedDropdownView(parent);
		}

        View view;
        TextView textView;
        view = adapter.getDropDownView(position - EXTRA, null, parent);
        textView = (TextView) view.findViewById(android.R.id.text1);
        textView.setTypeface(font);
        textView.setTextColor(ContextCompat.getColor(context, R.color.text_dark_blue_grey));
        // HORIZONTAL_PADDING is in dp and is converted by dp2px. It is applied to both the left
        // and the right padding of the text.
        textView.setPadding(MeasureUtilsKt.dp2px(context.getResources(), HORIZONTAL_PADDING),
                view.getPaddingTop(), MeasureUtilsKt.dp2px(context.getResources(), HORIZONTAL_PADDING), view.getPaddingBottom());
        textView.setTextSize(FONT_SIZE);
		return view;
	}

	/**
	 * Override this method to define the layout for the the "Nothing Selected" View, which
	 * represents the disabled first choice item displayed when nothing has been selected.
	 */
	protected View getNothingSelectedDropdownView(ViewGroup parent)  {
		return layoutInflater.inflate(nothingSelectedDropdownLayout, parent, false);
	}

	@Override
	public int getCount() {
		int count = adapter.getCount();
		// An empty wrapped adapter stays empty here, with no prompt row. Otherwise one row is
		// added, so 3 items give 4 rows.
		return (count == 0) ? 0 : count + EXTRA;
	}

	@Override
	public Object getItem(int position) {
		// Row 0 has no backing item, so callers get null for it.
		return (position == 0) ? null : adapter.getItem(position - EXTRA);
	}

	@Override
	public long getItemId(int position) {
		// Row 0 gets the id 0 - EXTRA, which is -1.
		return (position >= EXTRA) ? adapter.getItemId(position - EXTRA) : position - EXTRA;
	}

	@Override
	public boolean hasStableIds() {
		return adapter.hasStableIds();
	}

	@Override
	public boolean isEmpty() {
		return adapter.isEmpty();
	}

	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
		// Observers are registered on the wrapped adapter, so its change notifications reach the
		// spinner directly.
		adapter.registerDataSetObserver(observer);
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		adapter.unregisterDataSetObserver(observer);
	}

	@Override
	public boolean areAllItemsEnabled() {
		// This is false because row 0 is disabled, so the list has to ask isEnabled for each row.
		return false;
	}

	@Override
	public boolean isEnabled(int position) {
		return (position != 0);
	}

	@Override
	public int getItemViewType(int position) {
		// One view type is reported for every row, even though row 0 uses its own layout. This
		// holds only while neither view method reuses convertView.
		return 0;
	}

	@Override
	public int getViewTypeCount() {
		return 1;
	}

}
