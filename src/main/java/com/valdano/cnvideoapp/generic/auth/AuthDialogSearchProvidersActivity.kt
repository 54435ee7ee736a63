/*
 * Shows a searchable list of TV providers, grouped under letter headers, and returns the user's
 * choice to the caller through the activity result. onCreate styles the views, dims the later
 * steps, wires the buttons and search box, and posts setProviderList to run after it returns.
 * setProviderList builds the header and item rows, keeps them in items, and installs the adapter.
 * The search watcher filters items by title prefix and pushes the result into that adapter, so it
 * depends on the adapter already being set. A picked provider returns RESULT_OK with an "mvpd"
 * extra, the primary button returns 1 and close returns 0.
 */
package com.valdano.cnvideoapp.generic.auth

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.TextWatcher
import androidx.recyclerview.widget.GridLayoutManager
import com.valdano.cnvideoapp.base.BaseFragmentKodeinActivity
import com.valdano.cnvideoapp.base.ItemClickedListener
import com.valdano.cnvideoapp.base.zendeskHelp
import com.valdano.cnvideoapp.base.setFontRes
import com.valdano.cnvideoapp.base.zendeskArticleConfig
import com.valdano.cnvideoapp.databinding.AuthDialogProviderCompleteListBinding
import com.valdano.cnvideoapp.domain.entities.AnalyticsEvents
import com.valdano.cnvideoapp.domain.entities.auth.AuthenticationStatus
import com.valdano.cnvideoapp.domain.interactor.SentAnalytics
import com.valdano.cnvideoapp.generic.auth.items.ProviderListAllAdapter
import com.valdano.cnvideoapp.generic.auth.items.model.ProviderListItemModel
import org.kodein.di.instance
import zendesk.support.guide.ViewArticleActivity

class AuthDialogSearchProvidersActivity : BaseFragmentKodeinActivity() {

    /**
     * Assigned in onCreate before any other use; every view access goes through it.
     */
    private lateinit var binding: AuthDialogProviderCompleteListBinding

    private val sentAnalytics: SentAnalytics by instance()

    /**
     * Full unfiltered row list, headers included. It stays empty until the posted setProviderList
     * call runs, and the search watcher filters it or restores it when the box is cleared.
     */
    private var items: List<ProviderListItemModel> = emptyList()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = AuthDialogProviderCompleteListBinding.inflate(this.layoutInflater)
        setContentView(binding.root)
        binding.helpBtn.setFontRes("avenir_med")
        binding.step1Txt.setFontRes("avenir_med")
        binding.step1SubTxt.setFontRes("avenir_med")
        binding.step2Txt.setFontRes("avenir_med")
        binding.step2SubTxt.setFontRes("avenir_med")
        binding.step3Txt.setFontRes("avenir_med")
        binding.step3SubTxt.setFontRes("avenir_med")
        binding.pickYourProviderTxt.setFontRes("avenir_med")
        binding.searchTxt.setFontRes("avenir_med")
        binding.toPrimaryBtn.setFontRes("avenir_med")
        binding.noProviderBtn.setFontRes("avenir_med")

        // Result code 1 lets the caller tell this button apart from close (0) and a picked
        // provider (RESULT_OK).
        binding.toPrimaryBtn.setOnClickListener {
            //navigate to Primary Screen
            setResult(1)
            finish()
        }
        binding.noProviderBtn.setOnClickListener {
            //zendesk article
            ViewArticleActivity.builder(360017593093).show(this, zendeskArticleConfig)
        }
        binding.helpBtn.setOnClickListener {
            zendeskHelp.withArticlesForSectionIds(360003260773).show(this, zendeskArticleConfig)
        }
        // Only step one starts out enabled; the step two and three labels are shown disabled on
        // this screen.
        binding.step2Txt.isEnabled = false
        binding.step2SubTxt.isEnabled = false
        binding.step2Icon.isEnabled = false
        binding.step3Txt.isEnabled = false
        binding.step3SubTxt.isEnabled = false

        // Posted to the current thread's looper, so the list is built after onCreate finishes, on
        // the same thread that runs the text watcher.
        Handler().post {
            setProviderList(AuthenticationStatus.providers)
        }

        binding.providerList.apply {
            layoutManager = GridLayoutManager(applicationContext, 1, GridLayoutManager.VERTICAL, false)
        }

        binding.searchTxt.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(p0: Editable?) {
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            // Header rows never match a non-empty query, so only items remain. Example: typing
            // "co" keeps an item titled "Coastal TV" and drops "Cox" only if it is shorter than
            // two characters. The length check keeps substring within range.
            override fun onTextChanged(text: CharSequence?, p1: Int, p2: Int, p3: Int) {
                val query = text.toString()
                if (query.isNotEmpty()) {
                    val queryLength = query.length
                    // keep only providers whose title starts with the typed text
                    val newList = items.filter {
                        if (it is ProviderListItemModel.Item && it.title.length >= queryLength)
                            return@filter it.title.substring(0, queryLength).equals(query, ignoreCase = true)
                        return@filter false
                    }

                    (binding.providerList.adapter as ProviderListAllAdapter).updatedList(newList)
                } else {
                    (binding.providerList.adapter as ProviderListAllAdapter).updatedList(items)
                }
            }
        })

        // Closing returns result code 0 without any extra.
        binding.closeBtn.root.setOnClickListener {
            //close
            setResult(0)
            finish()
        }
    }

    private fun setProviderList(providers: List<AuthenticationStatus.ProviderMetaData>) {
        // Ordered only by first character, and sortedBy is stable, so names sharing a first letter
        // keep their incoming order.
        val list = providers.sortedBy { it.displayName.substring(0,1) }
        val items: MutableList<ProviderListItemModel> = mutableListOf()
        // Names starting with a digit go under one "#" header, which is added only if at least one
        // such name exists.
        val numericProviders = list.filter { it.displayName.substring(0,1).toCharArray()[0].isDigit() }
        if (numericProviders.isNotEmpty()){
            items.add(ProviderListItemModel.HeaderItem("#"))
            items.addAll(numericProviders.map {
                ProviderListItemModel.Item(it.displayName, it.mvpd)
            })
        }
        // Every letter A to Z gets a header, even with no providers under it. The first character
        // is uppercased, so "abc" lands under A, while names starting with other symbols get no
        // row.
        for (alpha in 'A'..'Z') {
            items.add(ProviderListItemModel.HeaderItem("$alpha"))
            items.addAll(list.filter { it.displayName.substring(0,1).uppercase() == "$alpha" }.map {
                ProviderListItemModel.Item(it.displayName, it.mvpd)
            })
        }
        this.items = items.toList()
        // The clicked value is cast to String and returned as the "mvpd" extra with RESULT_OK,
        // after the selection event is sent to analytics.
        binding.providerList.adapter = ProviderListAllAdapter(this.items, object : ItemClickedListener {
            override fun onClick(item: Any?) {
                sentAnalytics.sent(AnalyticsEvents.TveLoginEvents.MvpdSelectedFromList)
                val intent = Intent()
                intent.putExtra("mvpd", item as String)
                setResult(Activity.RESULT_OK, intent)
                finish()
            }
        })
        this.items = items.toList()
    }

}
