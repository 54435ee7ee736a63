/*
 * Lets the user pick a TV provider, either from a grid of primary providers or through a separate
 * search screen, and returns the choice to the caller as an OK result. onCreate styles the texts
 * and sets up a three-column grid with a span lookup and a margin decoration. It then posts a task
 * that fills the list. Tapping a grid cell returns an "mvpd" extra directly. The search screen is
 * started with request code 3, and onActivityResult forwards its OK result unchanged. The adapter,
 * the lookup and the decoration all rely on the same view-type constants and the same column count
 * of three.
 */
package com.valdano.cnvideoapp.generic.auth

import android.app.Activity
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.os.Handler
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.valdano.cnvideoapp.R
import com.valdano.cnvideoapp.base.BaseFragmentKodeinActivity
import com.valdano.cnvideoapp.base.ItemClickedListener
import com.valdano.cnvideoapp.base.setFontRes
import com.valdano.cnvideoapp.base.zendeskArticleConfig
import com.valdano.cnvideoapp.base.zendeskHelp
import com.valdano.cnvideoapp.databinding.AuthDialogProviderListBinding
import com.valdano.cnvideoapp.domain.entities.AnalyticsEvents
import com.valdano.cnvideoapp.domain.entities.auth.AuthenticationStatus
import com.valdano.cnvideoapp.domain.interactor.SentAnalytics
import com.valdano.cnvideoapp.generic.auth.items.ProviderListPrimaryAdapter
import com.valdano.cnvideoapp.generic.auth.items.model.ProviderListItemModel
import org.kodein.di.instance
import timber.log.Timber

class AuthDialogMainProvidersActivity : BaseFragmentKodeinActivity() {

    companion object {
        /**
         * Nothing in this class reads or writes this key.
         */
        const val EXTRA_PROVIDERS = "extra_providers"
    }

    private val sentAnalytics: SentAnalytics by instance()

    private lateinit var binding: AuthDialogProviderListBinding

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only request code 3, the search screen, is handled. Any result code other than OK or
        // CANCELED leaves this screen open.
        when (requestCode) {
            3 -> {
                when (resultCode) {
                    Activity.RESULT_OK -> {
                        setResult(Activity.RESULT_OK, data)
                        finish()
                    }
                    Activity.RESULT_CANCELED -> {
                        finish()
                    }
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = AuthDialogProviderListBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.helpBtn.setFontRes("avenir_med")

        binding.step1Txt.setFontRes("avenir_med")
        binding.step1SubTxt.setFontRes("avenir_med")
        binding.step2Txt.setFontRes("avenir_med")
        binding.step2SubTxt.setFontRes("avenir_med")
        binding.step3Txt.setFontRes("avenir_med")
        binding.step3SubTxt.setFontRes("avenir_med")

        binding.toAllProvidersBtn.setFontRes("avenir_med")
        binding.toAllProvidersBtn.setOnClickListener {
            val intent = Intent(this, AuthDialogSearchProvidersActivity::class.java)
            startActivityForResult(intent,
                    3)
        }
        binding.helpBtn.setOnClickListener {
            val helpCenterBuilder = zendeskHelp.withArticlesForSectionIds(
                360003260773L)
            helpCenterBuilder.show(this, zendeskArticleConfig)
        }

        with(binding) {
            // These start out disabled, and nothing in this class enables them again.
            step2Txt.isEnabled = false
            step2SubTxt.isEnabled = false
            step2Icon.isEnabled = false
            step3Txt.isEnabled = false
            step3SubTxt.isEnabled = false
        }

        // The posted task runs after onCreate returns. By then the layout manager and decoration
        // are attached, so the span lookup's adapter!! has an adapter when layout happens.
        Handler().post {
            setProviderList(AuthenticationStatus.providers)
        }

        val layoutManager = GridLayoutManager(applicationContext, 3, RecyclerView.VERTICAL, false)
        // A primary cell takes one of the three columns. Every other view type, such as the
        // footer, takes the whole row.
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                return when(binding.providerList.adapter!!.getItemViewType(position)) {
                    ProviderListPrimaryAdapter.ViewType.PRIMARY.type -> 1
                    else -> 3
                }
            }
        }
        binding.providerList.layoutManager = layoutManager
        binding.providerList.addItemDecoration(ProviderListMarginDecoration())
        binding.closeBtn.root.setOnClickListener {
            finish()
        }
    }

    private fun setProviderList(providers: List<AuthenticationStatus.ProviderMetaData>) {
        // Only providers marked primary go in the grid. Each cell holds the picker image and the
        // provider's mvpd value.
        val primaryListItems: MutableList<ProviderListItemModel> = providers.filter {
            it.isPrimary
        }.map {
            ProviderListItemModel.PrimaryItem(it.pickerImageUrl, it.mvpd)
        }.toMutableList()

        Timber.w("primaryListItems=$primaryListItems")

        // Pad the primary items with empty cells, then close the list with the footer
        with(primaryListItems) {
            val remainder = size % 3
            if (remainder in (1..2)) {
                repeat(remainder) { add(ProviderListItemModel.EmptyItem) }
            }
            add(ProviderListItemModel.FooterItem)
        }
        // The adapter gets a read-only copy of the list.
        binding.providerList.adapter = ProviderListPrimaryAdapter(primaryListItems.toList(),
            object : ItemClickedListener {
                override fun onClick(item: Any?) {
                    sentAnalytics.sent(AnalyticsEvents.TveLoginEvents.MvpdSelectedFromIcon)
                    val data = Intent()
                    Timber.w("mvpd=$item")
                    // The clicked item must be a String, or the cast throws a ClassCastException.
                    // The caller receives that value as the "mvpd" extra.
                    val mvpd = item as String
                    data.putExtra("mvpd", mvpd)
                    setResult(Activity.RESULT_OK, data)
                    finish()
                }
            })
    }

    /**
     * Offsets depend on the item's adapter position, so this assumes the primary cells occupy
     * positions from zero in groups of three.
     */
    class ProviderListMarginDecoration : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView,
                                    state: RecyclerView.State) {
            val itemPosition = parent.getChildAdapterPosition(view)
            // A view that has no adapter position, such as one being removed, gets no offsets.
            if (itemPosition < 0) return

            // The margin resource is looked up again for every item.
            val mItemMargin: Int = parent.context.resources.getDimensionPixelSize(R.dimen.nav_item_margin)

            when(parent.adapter!!.getItemViewType(itemPosition)) {
                // The footer gets only vertical spacing, so it spans the full width with no side
                // inset.
                ProviderListPrimaryAdapter.ViewType.FOOTER.type -> {
                    outRect.left = 0
                    outRect.right = 0
                    outRect.top = mItemMargin
                    outRect.bottom = mItemMargin
                }
                ProviderListPrimaryAdapter.ViewType.PRIMARY.type -> {
                    // First row gets no top margin, last row no bottom margin
                    if (itemPosition - 3 < 0 ) {
                        outRect.bottom = mItemMargin
                    } else if (itemPosition + 3 > parent.adapter!!.itemCount ) {
                        outRect.top = mItemMargin
                    } else {
                        outRect.top = mItemMargin
                        outRect.bottom = mItemMargin
                    }

                    // Outer columns get a margin only on their inner side
                    when(itemPosition % 3) {
                        0 -> {
                            outRect.right = mItemMargin
                        }
                        2 -> {
                            outRect.left = mItemMargin
                        }
                        else -> {
                            outRect.right = mItemMargin
                            outRect.left = mItemMargin
                        }
                    }
                }
            }
        }
    }
}
