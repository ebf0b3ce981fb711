/*
 * Edits the background style of the widget being configured: text colour, font and shadow,
 * background colour and opacity, and border colour, opacity, type, height and rounded corners. The
 * values live in the WidgetThemeBackground object returned by the activity's getWidgetBackground.
 * notifyDataSetChanged copies them into the views. Each view callback writes one field back and
 * then calls onWidgetThemeBackgroundChanged on the activity. Spinner positions are turned into
 * enums and back by paired helpers, which assume the entry arrays loaded in onViewCreated list
 * their items in the same order.
 */
package com.dorneno.weatherlove.fragment.widget.configuration;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorneno.weatherlove.R;
import com.dorneno.weatherlove.factory.LogFactory;
import com.dorneno.weatherlove.struct.SystemData;
import com.dorneno.weatherlove.struct.widget.tfs.WidgetThemeBackground;
import com.dorneno.weatherlove.view.custom.SettingsCheckBoxView;
import com.dorneno.weatherlove.view.custom.SettingsColorPickerView;
import com.dorneno.weatherlove.view.custom.SettingsSeekBarView;
import com.dorneno.weatherlove.view.custom.SettingsSpinnerView;
import com.dorneno.weatherlove.widget.WidgetConfigureActivity;

public class FragmentWidgetThemeBackground extends Fragment implements SettingsColorPickerView.onColorSelectedListener,
		SettingsCheckBoxView.onCheckBoxChangedListener, SettingsSpinnerView.onSpinnerItemSelectedListener,
		SettingsSeekBarView.onOnSeekBarChangedListener
{

	/*
	 * Static members
	 */
	private static final String TAG = "FragmentWidgetThemeBackground";

	/*
	 * Interfaces
	 */
	public interface onWidgetThemeBackgroundListener
	{
		/**
		 * Carries no detail about what changed, so the receiver must read the background object
		 * again.
		 */
		public void onWidgetThemeBackgroundChanged();
	}

	/*
	 * Members
	 */
	private WidgetConfigureActivity activity;

	/**
	 * Assigned in onAttach and cleared in onDetach. While it is null, the callbacks below write
	 * nothing to the background object.
	 */
	private onWidgetThemeBackgroundListener listener = null;

	private SettingsColorPickerView colorPickerTextColor = null;
	private SettingsSpinnerView spinnerTextFont = null;
	private SettingsCheckBoxView checkBoxShowTextShadow = null;
	private SettingsColorPickerView colorPickerBackgroundColor = null;
	private SettingsSeekBarView seekBarBackgroundOpacity = null;
	private SettingsColorPickerView colorPickerBorderColor = null;
	private SettingsSeekBarView seekBarBorderOpacity = null;
	private SettingsSpinnerView spinnerBorderType = null;
	private SettingsSpinnerView spinnerBorderHeight = null;
	private SettingsCheckBoxView checkBoxShowRoundedBorder = null;

	@Override
	public void onAttach( Activity activity )
	{
		super.onAttach( activity );

		// The cast throws ClassCastException if the host is not a WidgetConfigureActivity.
		this.activity = (WidgetConfigureActivity)activity;
		listener = this.activity;
	}

	@Override
	public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState )
	{
		LogFactory.toLog( TAG, LogFactory.TagType.FRAGMENT_ON_CREATE_VIEW );
		return inflater.inflate( R.layout.fragment_widget_theme_background, container, false );
	}

	@Override
	public void onViewCreated( View view, Bundle savedInstanceState )
	{
		super.onViewCreated( view, savedInstanceState );
		LogFactory.toLog( TAG, LogFactory.TagType.FRAGMENT_ON_VIEW_CREATED );

		colorPickerTextColor = (SettingsColorPickerView)view.findViewById( R.id.widget_background_cp_text_color );
		spinnerTextFont = (SettingsSpinnerView)view.findViewById( R.id.widget_background_sp_text_font );
		checkBoxShowTextShadow = (SettingsCheckBoxView)view.findViewById( R.id.widget_background_cb_show_text_shadow );
		colorPickerBackgroundColor = (SettingsColorPickerView)view.findViewById( R.id.widget_background_cp_background_color );
		seekBarBackgroundOpacity = (SettingsSeekBarView)view.findViewById( R.id.widget_background_sb_background_opacity );
		colorPickerBorderColor = (SettingsColorPickerView)view.findViewById( R.id.widget_background_cp_border_color );
		seekBarBorderOpacity = (SettingsSeekBarView)view.findViewById( R.id.widget_background_sb_border_opacity );
		spinnerBorderType = (SettingsSpinnerView)view.findViewById( R.id.widget_background_sp_border_type );
		spinnerBorderHeight = (SettingsSpinnerView)view.findViewById( R.id.widget_background_sp_border_height );
		checkBoxShowRoundedBorder = (SettingsCheckBoxView)view.findViewById( R.id.widget_background_cb_show_rounded_border );

		// Entries are loaded before notifyDataSetChanged selects positions in these lists.
		spinnerBorderType.setEtries( R.array.prefs_border_types );
		spinnerBorderHeight.setEtries( R.array.prefs_border_heights );
		spinnerTextFont.setEtries( R.array.prefs_fonts );

		// Views are filled from the stored background first, and only then is this fragment
		// registered as their listener.
		notifyDataSetChanged();
		initListeners();
	}

	@Override
	public void onColorSelected( View sender, int color )
	{
		// After the fragment is removed, the event is reported through the application's sendEvent
		// and the colour is discarded.
		if ( isAdded() == false )
		{
			activity.getWeaterApplication().sendEvent( "Fragment.notAdded", "onColorSelected", TAG, -1L );
			return;
		}

		if ( listener != null )
		{
			// This switch has no default branch. A sender not listed still triggers
			// onWidgetThemeBackgroundChanged even though nothing was written.
			switch ( sender.getId() )
			{
				case R.id.widget_background_cp_background_color:
					activity.getWidgetBackground().setBackgroundColor( color );
					break;

				case R.id.widget_background_cp_border_color:
					activity.getWidgetBackground().setBorderColor( color );
					break;

				case R.id.widget_background_cp_text_color:
					activity.getWidgetBackground().setTextColor( color );
					break;
			}

			listener.onWidgetThemeBackgroundChanged();
		}
	}

	@Override
	public void onSeekBarChanged( View sender, int value )
	{
		if ( isAdded() == false )
		{
			activity.getWeaterApplication().sendEvent( "Fragment.notAdded", "onSeekBarChanged", TAG, -1L );
			return;
		}

		if ( listener != null )
		{
			switch ( sender.getId() )
			{
				// The seek bar value is stored as given; its range comes from the seek bar view.
				case R.id.widget_background_sb_background_opacity:
					activity.getWidgetBackground().setBackgroundOpacity( value );
					break;

				case R.id.widget_background_sb_border_opacity:
					activity.getWidgetBackground().setBorderOpacity( value );
					break;

				// An unknown sender returns before notifying, so the listener hears only about
				// real changes.
				default:
					return;
			}

			listener.onWidgetThemeBackgroundChanged();
		}
	}

	@Override
	public void onCheckBoxChanged( View sender, boolean isChecked )
	{
		if ( isAdded() == false )
		{
			activity.getWeaterApplication().sendEvent( "Fragment.notAdded", "onCheckBoxChanged", TAG, -1L );
			return;
		}

		if ( listener != null )
		{
			switch ( sender.getId() )
			{
				case R.id.widget_background_cb_show_rounded_border:
					activity.getWidgetBackground().setShowRoundedBorder( isChecked );
					break;

				case R.id.widget_background_cb_show_text_shadow:
					activity.getWidgetBackground().setShowTextShadow( isChecked );
					break;

				default:
					// An unknown sender returns without writing anything or notifying.
					return;
			}

			listener.onWidgetThemeBackgroundChanged();
		}
	}

	@Override
	public void onSpinnerItemSelected( View sender, int position, long id )
	{
		if ( isAdded() == false )
		{
			activity.getWeaterApplication().sendEvent( "Fragment.notAdded", "onSpinnerItemSelected", TAG, -1L );
			return;
		}

		if ( listener != null )
		{
			switch ( sender.getId() )
			{
				case R.id.widget_background_sp_border_height:
					// The spinner position is turned into an enum first, for example position 2
					// becomes BorderHeight.LARGE.
					activity.getWidgetBackground().setBorderHeight( getBorderHeightFromPosition( position ) );
					break;

				case R.id.widget_background_sp_border_type:
					activity.getWidgetBackground().setBorderType( getBorderTypeFromPosition( position ) );
					break;

				case R.id.widget_background_sp_text_font:
					activity.getWidgetBackground().setTextFont( getTextFontFromPosition( position ) );
					break;

				// An unknown sender returns without writing anything or notifying.
				default:
					return;
			}

			listener.onWidgetThemeBackgroundChanged();
		}
	}

	@Override
	public void onDetach()
	{
		listener = null;
		super.onDetach();
	}

	/*
	 * Private methods
	 */
	private void initListeners()
	{
		// Colour pickers, spinners, check boxes and seek bars each route to their own callback
		// above, which then dispatches on the sender's id.
		colorPickerTextColor.setOnColorSelectedListener( this );
		spinnerTextFont.setOnSpinnerItemSelectedListener( this );
		checkBoxShowTextShadow.setOnCheckBoxChangedListener( this );
		colorPickerBackgroundColor.setOnColorSelectedListener( this );
		seekBarBackgroundOpacity.setOnSeekBarChangedListener( this );
		colorPickerBorderColor.setOnColorSelectedListener( this );
		seekBarBorderOpacity.setOnSeekBarChangedListener( this );
		spinnerBorderType.setOnSpinnerItemSelectedListener( this );
		spinnerBorderHeight.setOnSpinnerItemSelectedListener( this );
		checkBoxShowRoundedBorder.setOnCheckBoxChangedListener( this );
	}

	/*
	 * Public methods
	 */
	public void notifyDataSetChanged()
	{
		// Without a background object the views keep whatever they currently show.
		if ( activity.getWidgetBackground() != null )
		{
			colorPickerTextColor.setDefaultColor( activity.getWidgetBackground().getTextColor() );
			checkBoxShowTextShadow.setChecked( activity.getWidgetBackground().isShowTextShadow() );
			colorPickerBackgroundColor.setDefaultColor( activity.getWidgetBackground().getBackgroundColor() );
			seekBarBackgroundOpacity.setValue( activity.getWidgetBackground().getBackgroundOpacity() );
			colorPickerBorderColor.setDefaultColor( activity.getWidgetBackground().getBorderColor() );
			seekBarBorderOpacity.setValue( activity.getWidgetBackground().getBorderOpacity() );
			checkBoxShowRoundedBorder.setChecked( activity.getWidgetBackground().isShowRoundedBorder() );
			// Enums become spinner positions here, for example border type ALL selects position 1.
			spinnerBorderType.setPosition( getBorderTypeSelection( activity.getWidgetBackground().getBorderType() ) );
			spinnerBorderHeight.setPosition( getBorderHeightSelection( activity.getWidgetBackground().getBorderHeight() ) );
			spinnerTextFont.setPosition( getTextFontSelection( activity.getWidgetBackground().getTextFont() ) );
		}
	}

	/*
	 * Private methods
	 */
	private WidgetThemeBackground.BorderType getBorderTypeFromPosition( int position )
	{
		// Position 0 gives NONE and 1 gives ALL; any other value, including a negative one, gives
		// LINE_BOTTOM. This is the inverse of getBorderTypeSelection.
		WidgetThemeBackground.BorderType type;
		switch ( position )
		{
			case 0:
				type = WidgetThemeBackground.BorderType.NONE;
				break;

			case 1:
				type = WidgetThemeBackground.BorderType.ALL;
				break;

			default:
				type = WidgetThemeBackground.BorderType.LINE_BOTTOM;
				break;
		}

		return type;
	}

	/**
	 * Position 0 gives SMALL and 2 gives LARGE; every other value, for example 1 or 5, gives
	 * MEDIUM.
	 */
	private WidgetThemeBackground.BorderHeight getBorderHeightFromPosition( int position )
	{
		WidgetThemeBackground.BorderHeight height;
		switch ( position )
		{
			case 0:
				height = WidgetThemeBackground.BorderHeight.SMALL;
				break;

			case 2:
				height = WidgetThemeBackground.BorderHeight.LARGE;
				break;

			default:
				height = WidgetThemeBackground.BorderHeight.MEDIUM;
				break;
		}

		return height;
	}

	/**
	 * Positions 0 to 5 follow the order REGULAR, BOLD, LIGHT, THIN, CONDENSED, SLAB, matching
	 * getTextFontSelection. Any position out of range falls back to REGULAR.
	 */
	private SystemData.FontType getTextFontFromPosition( int position )
	{
		SystemData.FontType font;
		switch ( position )
		{
			case 0:
				font = SystemData.FontType.REGULAR;
				break;

			case 1:
				font = SystemData.FontType.BOLD;
				break;

			case 2:
				font = SystemData.FontType.LIGHT;
				break;

			case 3:
				font = SystemData.FontType.THIN;
				break;

			case 4:
				font = SystemData.FontType.CONDENSED;
				break;

			case 5:
				font = SystemData.FontType.SLAB;
				break;

			default:
				font = SystemData.FontType.REGULAR;
				break;
		}

		return font;
	}

	/**
	 * Every type other than NONE and ALL maps to position 2, which getBorderTypeFromPosition reads
	 * back as LINE_BOTTOM.
	 */
	private int getBorderTypeSelection( WidgetThemeBackground.BorderType type )
	{
		int position = 0;
		switch ( type )
		{
			case NONE:
				position = 0;
				break;

			case ALL:
				position = 1;
				break;

			default:
				position = 2;
				break;
		}

		return position;
	}

	/**
	 * SMALL maps to 0 and LARGE to 2. MEDIUM and any other height map to 1, which
	 * getBorderHeightFromPosition reads back as MEDIUM.
	 */
	private int getBorderHeightSelection( WidgetThemeBackground.BorderHeight height )
	{
		int position = 0;
		switch ( height )
		{
			case SMALL:
				position = 0;
				break;

			case LARGE:
				position = 2;
				break;

			default:
				position = 1;
				break;
		}

		return position;
	}

	private int getTextFontSelection( SystemData.FontType font )
	{
		// A font not named in the switch keeps position 0, so the spinner shows the first entry
		// and a later selection from it stores REGULAR.
		int position = 0;
		switch ( font )
		{
			case REGULAR:
				position = 0;
				break;

			case BOLD:
				position = 1;
				break;

			case LIGHT:
				position = 2;
				break;

			case THIN:
				position = 3;
				break;

			case CONDENSED:
				position = 4;
				break;

			case SLAB:
				position = 5;
				break;
		}

		return position;
	}
}
