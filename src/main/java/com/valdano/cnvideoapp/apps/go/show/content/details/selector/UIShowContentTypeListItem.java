/*
 * A single entry in the section list shows the section label, an optional count in parentheses and
 * a selection marker. setSection must come before setCount, because the label is read from the
 * section. Selecting an item hides or shows its marker. It also makes the item unclickable while
 * it is selected, unless selected items are allowed to stay clickable.
 */
package com.valdano.cnvideoapp.apps.go.show.content.details.selector;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.jalsator.widget.UIComponent;
import com.valdano.cnvideoapp.R;
import com.valdano.cnvideoapp.apps.go.show.content.constants.ShowSection;

public class UIShowContentTypeListItem extends UIComponent {
	protected boolean m_selectedClickable;
	protected ShowSection m_section;
	
	protected TextView m_uiLabelTxt;	
	protected TextView m_uiCountTxt;
	protected View m_uiSelected;
	
	public UIShowContentTypeListItem(Context p_context) {
		super(p_context, null, 0);
	}
	
	public UIShowContentTypeListItem(Context p_context, AttributeSet p_attrs) {
		super(p_context, p_attrs, 0);
	}
	
	public UIShowContentTypeListItem(Context p_context, AttributeSet p_attrs, int p_defStyle) {
		super(p_context, p_attrs, p_defStyle);
	}
	
	public void setCount(int p_value) {
		// The trailing space separates the label from the count text.
		m_uiLabelTxt.setText(m_section.label + " ");
			
		// A value of -1 hides the count; any other value appears as, for example, "(12)".
		if (p_value == -1) {
			m_uiCountTxt.setVisibility(View.GONE);
		} else {
			m_uiCountTxt.setText("(" + p_value + ")");
		}
	}
	
	public ShowSection getSection() {
		return m_section;
	}
	
	public void setSection(ShowSection p_value) {
		m_section = p_value;
	}
	
	@Override	
	public void setSelected(boolean p_value) {
		super.setSelected(p_value);
		
		// An unselected item is always clickable, and a selected one is clickable only if
		// m_selectedClickable is set.
		this.setClickable(m_selectedClickable || !this.isSelected());
		
		// The marker is optional in the layout, so it is shown only when present.
		if (m_uiSelected != null) {			
			m_uiSelected.setVisibility(p_value ? View.VISIBLE : View.GONE);
		}
	}
	
	public void setSelectedClickable(boolean p_value) {
		m_selectedClickable = p_value;
		// Clickability is recomputed at once so that it matches the item's current selection
		// state.
		this.setClickable(m_selectedClickable || !this.isSelected());
	}
	
	@Override
	protected void init() {
		super.init();
		
		// The layout is inflated here, and the label, count and marker views are looked up from
		// it.
		this.setContentView(R.layout.show_content_type_list_item);
		
		m_uiLabelTxt = (TextView) this.findViewById(R.id.labelTxt);
		m_uiCountTxt = (TextView) this.findViewById(R.id.countTxt);
		m_uiSelected = this.findViewById(R.id.selected);
		
		// The marker starts hidden, because a new item is not selected.
		if (m_uiSelected != null) { 
			m_uiSelected.setVisibility(View.GONE);
		}
	}
}
