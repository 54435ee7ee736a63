/*
 * Shows the brand's primary providers as a picker grid and lets the user open the full searchable
 * list, open help, or back out of authentication. onCreate reads a serialized UIConfiguration from
 * the "ui_configuration" extra. sortProviders then fills two lists from it in the configured id
 * order, and displayPrimaryPickerImages binds the primary list to the RecyclerView. The full
 * visible list goes to SearchProvidersActivity when the show-more text is tapped. The activity
 * registers with AuthPickerCoordinator as a dismiss listener in onStart and unregisters in
 * onDestroy; dismissal, an authenticated result seen in onResume, or the home item finish it, and
 * back navigation also cancels authentication through the coordinator's delegate.
 */
package com.valdano.top.auth.picker

import android.content.Intent
import android.content.res.Configuration
import android.content.res.Configuration.ORIENTATION_LANDSCAPE
import android.os.Build.VERSION.SDK_INT
import android.os.Build.VERSION_CODES.TIRAMISU
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.window.OnBackInvokedDispatcher
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.GridLayoutManager
import com.amazon.android.Kiwi
import com.valdano.top.auth.model.Provider
import com.valdano.top.auth.model.UIConfiguration
import com.valdano.top.auth.picker.databinding.ActivityPrimaryPickerBinding
import java.io.Serializable

class PrimaryPickerActivity : AppCompatActivity(), OnDismissListener {

    companion object {
        private val TAG = PrimaryPickerActivity::class.java.simpleName
    }

    private lateinit var binding: ActivityPrimaryPickerBinding
    /**
     * Kept from the launching intent so the help item can read its help URL; it stays null when
     * the extra is absent, and help then does nothing.
     */
    private var uiConfig: UIConfiguration? = null
    /**
     * Grid contents in primaryProviderIds order; it is only appended to by sortProviders, never
     * cleared.
     */
    private val primaryProviderList = ArrayList<Provider>()
    /**
     * Providers handed to the search screen in visibleProviderIds order; it is only appended to by
     * sortProviders.
     */
    private val providerList = ArrayList<Provider>()

    /**
     * Finds the toolbar's title view by searching the window for views whose text equals the
     * current title, then stretches it to full width and centers its text. A single match is cast
     * directly, and the cast throws if that view is not an AppCompatTextView. Several matches are
     * narrowed to the one whose parent is a Toolbar, and no match leaves the layout unchanged.
     */
    private fun centerTitle() {
        val views = ArrayList<View>()
        window.decorView.findViewsWithText(views, title, View.FIND_VIEWS_WITH_TEXT)
        if (views.isNotEmpty()) {
            val titleView: AppCompatTextView? = when (views.size) {
                1 -> views[0] as AppCompatTextView
                else -> views.find { it.parent is Toolbar } as AppCompatTextView?
            }
            if (titleView != null) {
                val layoutParams = titleView.layoutParams
                // Center alignment only centers within the toolbar once the view is as wide as its
                // parent instead of as wide as its text.
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
                titleView.layoutParams = layoutParams
                titleView.textAlignment = View.TEXT_ALIGNMENT_CENTER
            }
        }
    }

    /**
     * Creates a fresh adapter and layout manager on each call, so the column count follows the
     * current configuration: 3 columns in landscape or when the isTablet resource is true, and 1
     * column on a portrait phone.
     */
    private fun displayPrimaryPickerImages() {
        val recyclerView = binding.primaryPickerRecyclerView
        recyclerView.adapter = PrimaryPickerAdapter(this, primaryProviderList)
        val configuration = recyclerView.resources.configuration
        val orientation = configuration.orientation
        val isTablet = recyclerView.resources.getBoolean(R.bool.isTablet)
        val landscape = ORIENTATION_LANDSCAPE == orientation
        val layoutManager = when (landscape || isTablet) {
            true -> GridLayoutManager(this, 3)
            else -> GridLayoutManager(this, 1)
        }
        recyclerView.layoutManager = layoutManager
        recyclerView.setHasFixedSize(true)
    }

    /**
     * Uses the typed overload on API 33 and later and the deprecated untyped lookup with a safe
     * cast below that, returning null when the extra is absent. The two-argument call inside
     * resolves to Intent's own member rather than back to this extension, because members take
     * precedence.
     */
    private fun <T : Serializable> Intent.getSerializableExtra(name: String, clazz: Class<T>): T? =
        when {
            SDK_INT >= TIRAMISU -> getSerializableExtra(name, clazz)
            else -> @Suppress("DEPRECATION", "UNCHECKED_CAST") getSerializableExtra(name) as? T
        }

    /**
     * Sort all required and available providers list
     */
    private fun sortProviders(uiConfiguration: UIConfiguration) {
        val mvpdConfiguration = uiConfiguration.mvpdConfiguration
        val sortedProviderListData = uiConfiguration.sortedProviderListData
        val providerMap = mvpdConfiguration.mvpd
        val visibleProviders = sortedProviderListData.visibleProviderIds
        val primaryProviders = sortedProviderListData.primaryProviderIds

        // Indexes providers by id so each ordered id list can be resolved; if two providers share
        // an id, the later one wins.
        val providersMap = providerMap.associateBy { it.id }

        // Ids with no matching provider are dropped, so order follows the id list: visible ids [b,
        // x, a] with providers a and b give [b, a].
        val sortedVisibleProviders = visibleProviders.mapNotNull { providersMap[it] }
        providerList.addAll(sortedVisibleProviders)

        val sortedPrimaryProviders = primaryProviders.mapNotNull { providersMap[it] }
        primaryProviderList.addAll(sortedPrimaryProviders)

        // The grid is bound only after primaryProviderList has been filled.
        displayPrimaryPickerImages()
    }

    override fun onBackPressed() {
        // Back cancels the pending authentication before the activity is popped.
        AuthPickerCoordinator.delegate?.cancelAuthentication()
        super.onBackPressed()
    }

    /**
     * Invoked only for configuration changes the activity handles itself; rebinding recomputes the
     * column count for the new orientation.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        displayPrimaryPickerImages()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        Kiwi.onCreate(this, true)
        super.onCreate(savedInstanceState)

        binding = ActivityPrimaryPickerBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)

        centerTitle()

        // The navigation icon cancels authentication and finishes, like back.
        binding.toolbar.setNavigationOnClickListener {
            AuthPickerCoordinator.delegate?.cancelAuthentication()
            finish()
        }

        (if (SDK_INT >= TIRAMISU) intent.getSerializableExtra("ui_configuration", UIConfiguration::class.java)
        else @Suppress("DEPRECATION") intent.getSerializableExtra("ui_configuration") as? UIConfiguration)
            ?.let { uiConfiguration ->
                this.uiConfig = uiConfiguration
                // Fills providerList before the show-more listener exists, so the search screen
                // receives the populated list.
                sortProviders(uiConfiguration)
                binding.showMoreText.setOnClickListener {
                    val searchProvidersIntent = Intent(this, SearchProvidersActivity::class.java)
                    searchProvidersIntent.putExtra("providers", providerList)
                    startActivity(searchProvidersIntent)
                }
                // The brand becomes the title after centerTitle has already adjusted the title
                // view.
                title = uiConfiguration.mvpdConfiguration.brand
            }

        updateWindowInsets(binding.root)

        // On API 33 and later, back is also delivered to this dispatcher callback, which cancels
        // authentication.
        if (SDK_INT >= TIRAMISU) {
            onBackInvokedDispatcher.registerOnBackInvokedCallback(
                OnBackInvokedDispatcher.PRIORITY_DEFAULT
            ) {
                AuthPickerCoordinator.delegate?.cancelAuthentication()
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_primary, menu)
        return true
    }

    override fun onDestroy() {
        Kiwi.onDestroy(this)
        super.onDestroy()
        // Pairs with addOnDismiss in onStart.
        AuthPickerCoordinator.removeOnDismiss(this)
    }

    override fun onDismiss() {
        finish()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val helpId = R.id.help
        when (item.itemId) {
            // The home item finishes without calling cancelAuthentication.
            android.R.id.home -> finish()
            helpId -> {
                uiConfig?.let {
                    val helpIntent = Intent(this, PickerHelpActivity::class.java)
                    helpIntent.putExtra("picker_help_url", it.helpURL)
                    startActivity(helpIntent)
                }
            }
        }
        super.onOptionsItemSelected(item)
        // Returns true for every item, so each menu event is reported as consumed.
        return true
    }

    override fun onResume() {
        Kiwi.onResume(this)
        super.onResume()
        // Closes the screen once the delegate reports an authenticated session.
        AuthPickerCoordinator.delegate?.isAuthenticated { isAuthenticated ->
            if (isAuthenticated) {
                finish()
            }
        }
    }

    override fun onStart() {
        Kiwi.onStart(this)
        super.onStart()
        AuthPickerCoordinator.addOnDismiss(this)
    }
}
