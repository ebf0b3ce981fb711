/*
 * Shows the first configuration page, where the user picks the first location, an optional second
 * location and the widget theme. onAttach takes the hosting WidgetConfigureActivity as both data
 * source and listener. onViewCreated binds the spinners to the activity's cursor adapters,
 * restores the stored choices with notifyDataSetChanged, and only then registers the selection
 * callbacks. Each selection forwards the chosen row id to the activity, routed by which spinner
 * sent it.
 */
package com.dorneno.weatherlove.fragment.widget.configuration;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorneno.weatherlove.R;
import com.dorneno.weatherlove.factory.LogFactory;
import com.dorneno.weatherlove.view.custom.SettingsSpinnerView;
import com.dorneno.weatherlove.widget.WidgetConfigureActivity;

public class FragmentWidgetBasic extends Fragment implements SettingsSpinnerView.onSpinnerItemSelectedListener
{

	/*
	 * Static members
	 */
	private static final String TAG = "FragmentWidgetBasic";

	/*
	 * Interfaces
	 */
	public interface onWidgetBasicListener
	{
		/**
		 * Receives the _id of the selected cursor row, not the spinner position.
		 */
		public void onWidgetBasicLocationOneChanged( long cityId );

		public void onWidgetBasicLocationTwoChanged( long cityId );

		public void onWidgetBasicThemeChanged( long themeId );
	}

	/*
	 * Members
	 */
	private WidgetConfigureActivity activity;
	/**
	 * Set in onAttach and cleared in onDetach, so selections arriving after detach are not
	 * forwarded.
	 */
	private onWidgetBasicListener listener = null;

	private SettingsSpinnerView spinnerLocationOne = null;
	private SettingsSpinnerView spinnerLocationTwo = null;
	private SettingsSpinnerView spinnerWidgetTheme = null;

	@Override
	public void onAttach( Activity activity )
	{
		super.onAttach( activity );
		// The cast throws ClassCastException if the fragment is hosted by any other activity.
		this.activity = (WidgetConfigureActivity)activity;
		listener = this.activity;
	}

	@Override
	public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState )
	{
		LogFactory.toLog( TAG, LogFactory.TagType.FRAGMENT_ON_CREATE_VIEW );
		return inflater.inflate( R.layout.fragment_widget_theme_basic, container, false );
	}

	@Override
	public void onViewCreated( View view, Bundle savedInstanceState )
	{
		super.onViewCreated( view, savedInstanceState );
		LogFactory.toLog( TAG, LogFactory.TagType.FRAGMENT_ON_VIEW_CREATED );

		spinnerLocationOne = (SettingsSpinnerView)view.findViewById( R.id.widget_basic_sp_location_one );
		spinnerLocationTwo = (SettingsSpinnerView)view.findViewById( R.id.widget_basic_sp_location_two );
		spinnerWidgetTheme = (SettingsSpinnerView)view.findViewById( R.id.widget_basic_sp_theme_type );

		// Both location spinners use the same adapter, so they list the same rows.
		spinnerLocationOne.setAdapter( activity.getLocationAdapter() );

		if ( activity.isShowSecondLocation() )
		{
			spinnerLocationTwo.setVisibility( View.VISIBLE );
			spinnerLocationTwo.setAdapter( activity.getLocationAdapter() );
		}
		else
		{
			// The hidden spinner gets no adapter; notifyDataSetChanged checks the same condition
			// and skips it.
			spinnerLocationTwo.setVisibility( View.GONE );
		}

		spinnerWidgetTheme.setAdapter( activity.getWidgetThemeAdapter() );

		// Stored selections are restored before initListeners registers this fragment as the
		// callback.
		notifyDataSetChanged();
		initListeners();
	}

	@Override
	public void onSpinnerItemSelected( View sender, int position, long id )
	{

		// Once the fragment is no longer added, the event is reported through the application's
		// sendEvent and the selection is dropped.
		if ( isAdded() == false )
		{
			activity.getWeaterApplication().sendEvent( "Fragment.notAdded", "onSpinnerItemSelected", TAG, -1L );
			return;
		}

		if ( listener != null )
		{
			// The sender's view id decides which of the three listener methods receives the id.
			switch ( sender.getId() )
			{
				case R.id.widget_basic_sp_location_one:
					listener.onWidgetBasicLocationOneChanged( id );
					break;

				case R.id.widget_basic_sp_location_two:
					listener.onWidgetBasicLocationTwoChanged( id );
					break;

				case R.id.widget_basic_sp_theme_type:
					listener.onWidgetBasicThemeChanged( id );
					break;
			}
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
		spinnerLocationOne.setOnSpinnerItemSelectedListener( this );
		spinnerLocationTwo.setOnSpinnerItemSelectedListener( this );
		spinnerWidgetTheme.setOnSpinnerItemSelectedListener( this );
	}

	/*
	 * Public methods
	 */
	public void notifyDataSetChanged()
	{
		Cursor cursor;

		// Each of the three scans rewinds its cursor with moveToFirst and walks forward until the
		// first row whose _id equals the stored id. If no row matches, the spinner keeps its
		// current position and the cursor is left past the last row.
		CursorAdapter widgetThemeAdapter = activity.getWidgetThemeAdapter();
		if ( widgetThemeAdapter != null )
		{
			cursor = widgetThemeAdapter.getCursor();
			if ( cursor != null )
			{
				cursor.moveToFirst();
				while ( !cursor.isAfterLast() )
				{
					long valueId = cursor.getLong( cursor.getColumnIndex( "_id" ) );
					// For example, if the stored theme id is 7 and it sits in the third row, the
					// cursor position is 2 and setPosition(2) selects it.
					if ( activity.getWidgetData().getWidgetTheme().getId() == valueId )
					{
						spinnerWidgetTheme.setPosition( cursor.getPosition() );
						break;
					}

					cursor.moveToNext();
				}
			}
		}

		CursorAdapter locationAdapter = activity.getLocationAdapter();
		if ( locationAdapter != null )
		{
			cursor = locationAdapter.getCursor();
			if ( cursor != null )
			{
				cursor.moveToFirst();
				while ( !cursor.isAfterLast() )
				{
					long valueId = cursor.getLong( cursor.getColumnIndex( "_id" ) );
					if ( activity.getWidgetData().getLocationOneId() == valueId )
					{
						spinnerLocationOne.setPosition( cursor.getPosition() );
						break;
					}

					cursor.moveToNext();
				}
			}
		}

		// The second location is searched only while its spinner is shown. The shared location
		// cursor is rewound again because the previous scan moved it.
		if ( ( activity.isShowSecondLocation() ) && ( locationAdapter != null ) )
		{
			cursor = locationAdapter.getCursor();
			if ( cursor != null )
			{
				cursor.moveToFirst();
				while ( !cursor.isAfterLast() )
				{
					long valueId = cursor.getLong( cursor.getColumnIndex( "_id" ) );
					if ( activity.getWidgetData().getLocationTwoId() == valueId )
					{
						spinnerLocationTwo.setPosition( cursor.getPosition() );
						break;
					}

					cursor.moveToNext();
				}
			}
		}
	}
}
