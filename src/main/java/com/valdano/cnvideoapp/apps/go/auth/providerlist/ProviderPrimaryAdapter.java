/*
 * Shows providers as image rows and adds one extra footer row at the end. Each UIProvider row
 * shows the provider's picker image. getCount reports one more than the item count, and getView
 * returns a freshly inflated footer for that last position instead of a provider row. A recycled
 * view is reused only when it is a UIProvider.
 */
package com.valdano.cnvideoapp.apps.go.auth.providerlist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.jalsator.widget.ArrayListAdapter;
import com.jalsator.widget.UIComponent;
import com.jalsator.widget.UIRemoteImage;
import com.valdano.android.adobe.Provider;
import com.valdano.cnvideoapp.R;
import com.valdano.tve.ProviderUtil;

import java.util.ArrayList;

public class ProviderPrimaryAdapter extends ArrayListAdapter<Provider> {

    public ProviderPrimaryAdapter(Context p_context, ArrayList<Provider> p_providers) {
        super(p_context, 0,  p_providers);
    }

    @Override
    public int getCount() {
        // The extra position is the footer. With 3 providers the count is 4, and position 3 is the
        // footer.
        return super.getCount() + 1;
    }

    @Override
    public View getView(int p_index, View p_existingView, ViewGroup p_parent) {
        View view;

        if (p_existingView != null && p_existingView instanceof UIProvider) {
            view = (UIProvider) p_existingView;
        } else {
            view = new UIProvider(m_context);
        }

        // The footer is inflated on every request and sized to the parent's current width and the
        // footer height dimension. A recycled footer fails the UIProvider check, so it is never
        // reused as a provider row.
        if (p_index < getCount() - 1) {
            ((UIProvider) view).setData(m_items.get(p_index));
        } else if (p_index == getCount() - 1) {

            View v = LayoutInflater.from(m_context).inflate(R.layout.auth_primary_list_footer, null);

            AbsListView.LayoutParams lp = new AbsListView.LayoutParams(p_parent.getWidth(), (int) m_context.getResources().getDimension(R.dimen.tve_primary_list_footer_height));

            v.setLayoutParams(lp);

            return v;
        }

        return view;
    }

    private static class UIProvider extends UIComponent {

        private UIRemoteImage m_uiImage;
        private Provider m_data;

        public UIProvider(Context p_context) {
            super(p_context);
        }

        public Provider getData() {
            return m_data;
        }

        public void setData(Provider p_value) {
            // Binding the same provider again does no work. If the picker image URL is null, the
            // image view is hidden.
            if(p_value != m_data) {
                String imgURL = ProviderUtil.getPickerImageURL(p_value, getContext());
                m_data = p_value;

                // INVISIBLE keeps the image's slot in the layout instead of collapsing it.
                m_uiImage.setVisibility(imgURL != null ? View.VISIBLE : View.INVISIBLE);
                if(imgURL != null) {
                    m_uiImage.setAspectRatio(ProviderUtil.getCoBrandingImageAspectRatio(p_value, getContext()));
                    m_uiImage.setURL(imgURL);
                }
            }
        }

        @Override
        protected void init() {
            super.init();

            setContentView(R.layout.auth_primary_list_item);

            m_uiImage = (UIRemoteImage) findViewById(R.id.image);

        }

    }

}
