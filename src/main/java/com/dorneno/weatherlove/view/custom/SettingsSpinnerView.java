/*
 * A settings row shows a title and a description read from XML attributes. Tapping it opens a
 * single-choice dialog and reports the picked row to a registered listener. Callers supply the
 * choices as an adapter, a CharSequence array or an array resource id, and may preset the checked
 * row. The choice source and position are read only when the row is tapped, so the setters can be
 * called at any point before a tap.
 */
package com.dorneno.weatherlove.view.custom;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorneno.weatherlove.R;
import com.dorneno.weatherlove.struct.SystemData;
import com.dorneno.weatherlove.view.fonts.FontCustom;

/**
 * The class handles two kinds of click: the View overload opens the dialog, and the
 * DialogInterface overload receives the picked row.
 */
public class SettingsSpinnerView extends RelativeLayout implements View.OnClickListener,DialogInterface.OnClickListener {
    private String titleText;
    private String titleDescription;
    /**
     * -1 means no array resource was given; onClick uses it only when neither adapter nor entries
     * is set.
     */
    private int resId = -1;
    private CharSequence[] entries = null;
    private ListAdapter adapter = null;
    private TextView tvTitle, tvDescription;
    /**
     * Row index checked when the dialog opens; it starts at 0 and is replaced by the index of the
     * last pick.
     */
    private int position;
    /**
     * init creates this builder once and every tap reuses it, so each onClick replaces the
     * previous items before showing.
     */
    private AlertDialog.Builder dialogBuilder;

    private onSpinnerItemSelectedListener listener;

    public SettingsSpinnerView(Context context) {
        super(context);
        init(null, 0);
    }

    public SettingsSpinnerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public SettingsSpinnerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    @Override
    public boolean isInEditMode() {
        return true;
    }

    /**
     * All three constructors call this; the constructor without attributes passes null attrs, so
     * both texts stay null.
     */
    private void init(AttributeSet attrs, int defStyle) {
        // Unset attributes come back as null.
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.widgetConfiguration, defStyle, 0);
        titleText = a.getString(R.styleable.widgetConfiguration_title);
        titleDescription = a.getString(R.styleable.widgetConfiguration_description);
        a.recycle();

        // The whole row becomes the touch target, not only its text views.
        setOnClickListener(this);

        // Inflating with this view as root attaches the layout's children, which the findViewById
        // calls below depend on.
        LayoutInflater.from(getContext()).inflate(R.layout.wconfiguration_layout_spinner, this);

        tvTitle = (TextView) findViewById(R.id.configuration_text_title);
        tvDescription = (TextView) findViewById(R.id.configuration_text_description);
        tvTitle.setText(titleText);
        tvDescription.setText(titleDescription);

        tvTitle.setTypeface(FontCustom.getFont(getContext(), SystemData.FontType.REGULAR));
        tvDescription.setTypeface(FontCustom.getFont(getContext(), SystemData.FontType.REGULAR));

        position = 0;
        dialogBuilder = new AlertDialog.Builder(getContext());



    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setAdapter(ListAdapter adapter){
        this.adapter = adapter;
    }

    public void setEtries(int resId){
        this.resId = resId;
    }

    public void setEtries(CharSequence[] entries){
        this.entries = entries;
    }

    /**
     * The choice source is picked in the order adapter, then entries, then resId; for example,
     * with both entries and resId set, only entries is listed. If none is set, the dialog still
     * shows, with no items.
     */
    @Override
    public void onClick(View view) {
        if (dialogBuilder != null) {
            if(adapter != null) {
                dialogBuilder.setSingleChoiceItems(adapter, position, this);
            }else{
                if(entries != null) {
                    dialogBuilder.setSingleChoiceItems(entries, position, this);
                }else{
                    if(resId != -1){
                        dialogBuilder.setSingleChoiceItems(resId, position, this);
                    }
                }
            }
            dialogBuilder.show();
        }
    }

    public void setOnSpinnerItemSelectedListener(onSpinnerItemSelectedListener listener){
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if(listener != null){
            position = which;
            // Without an adapter there are no row ids, so 0 is reported as the id; with one, the
            // adapter's id for that row is passed.
            if(adapter == null){
                listener.onSpinnerItemSelected(this,which,0);
            }else {
                listener.onSpinnerItemSelected(this, which, adapter.getItemId(which));
            }
        }
        // The dialog is dismissed whether or not a listener is registered.
        dialog.dismiss();
    }

    public interface onSpinnerItemSelectedListener{
        public void onSpinnerItemSelected(View view,int position, long id);
    }
}
