/*
 * Shows a searchable list of the providers passed in the "providers" intent extra and hands the
 * chosen one to SelectingProviderActivity. Typing in the toolbar SearchView or in the optional
 * edit text goes to the same adapter filter, which narrows the list. Tapping a row starts the next
 * screen with that provider and finishes this one. Back and the toolbar's up arrow cancel the
 * authentication through AuthPickerCoordinator's delegate. The activity is registered for dismiss
 * callbacks from onStart until onDestroy, and a dismiss finishes it.
 */
package com.valdano.top.auth.picker

import android.app.SearchManager
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Menu
import android.widget.ArrayAdapter
import android.window.OnBackInvokedDispatcher
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import com.amazon.android.Kiwi
import com.valdano.top.auth.model.Provider
import com.valdano.top.auth.picker.databinding.ActivitySearchProvidersBinding

class SearchProvidersActivity : AppCompatActivity(),
    SearchView.OnQueryTextListener, TextWatcher, OnDismissListener {
    private lateinit var binding: ActivitySearchProvidersBinding
    private lateinit var providerList: List<Provider>
    private lateinit var searchView: SearchView
    private lateinit var providerListAdapter: ArrayAdapter<Provider>

    private fun initializeView() {
        // Initialize the provider list view
        // grab the list of providers up from the bundle
        (intent.getSerializableExtra("providers") as? List<*>)?.let { providers ->
            providerList = providers.filterIsInstance(Provider::class.java)

            // initialize the provider list view
            providerListAdapter = SearchProvidersAdapter(
                this,
                R.layout.provider_list_item,
                providerList
            )
            binding.providerListView.adapter = providerListAdapter

            // Add listener to the provider list. When a provider is selected, this will 1. start
            // SelectingProviderActivity, 2. Finish this activity.
            binding.providerListView.setOnItemClickListener { _, _, position, _ ->
                val selectedProvider = providerListAdapter.getItem(position) as Provider

                // start SelectingProviderActivity with the selected provider
                val intent = Intent(this, SelectingProviderActivity::class.java).also  {
                    // SelectingProviderActivity reads this same key, so the two strings must stay
                    // in sync.
                    it.putExtra("selected_provider", selectedProvider)
                }
                startActivity(intent)

                // close this activity
                finish()
            }

            // The binding field is nullable because this view is missing from some layout
            // variants. Where it exists, its text is filtered the same way as the SearchView
            // query.
            binding.searchProvidersEditText?.addTextChangedListener(this)

            // add listener to the "Don't see provider" button
            binding.doNotSeeProviderButton.setOnClickListener {
                // The dialog only shows an explanation. Its OK button just closes it and does not
                // change the list or the authentication.
                val dialog = AlertDialog.Builder(this).apply {
                    setMessage(getString(R.string.provider_not_listed_description))
                    setPositiveButton(getString(R.string.dialog_ok)) { dialog, _ ->
                        dialog.dismiss()
                    }
                }
                dialog.show()
            }
        }
    }

    override fun onBackPressed() {
        // The cancel is sent before super, which closes the activity.
        AuthPickerCoordinator.delegate?.cancelAuthentication()
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        Kiwi.onCreate(this, true)
        super.onCreate(savedInstanceState)

        binding = ActivitySearchProvidersBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true);
        // Up does the same as back: it cancels the authentication and then finishes.
        binding.toolbar?.setNavigationOnClickListener {
            AuthPickerCoordinator.delegate?.cancelAuthentication()
            finish()
        }
        updateWindowInsets(view = binding.root)

        initializeView()

        // On API 33 and above, a callback is also registered with the platform back dispatcher, so
        // back cancels the authentication there too.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            onBackInvokedDispatcher.registerOnBackInvokedCallback(
                OnBackInvokedDispatcher.PRIORITY_DEFAULT
            ) {
                // Back is pressed: cancel the authentication
                AuthPickerCoordinator.delegate?.cancelAuthentication()
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_search, menu)

        // get SearchView and add a listener to provider updates
        val searchManager = getSystemService(Context.SEARCH_SERVICE) as SearchManager
        // The search menu item's action view must be a SearchView, or this cast throws. It is kept
        // in a field so onQueryTextSubmit can clear its focus.
        val searchView = menu.findItem(R.id.search).actionView as SearchView
        this.searchView = searchView
        searchView.setOnQueryTextListener(this)
        searchView.setSearchableInfo(
            searchManager.getSearchableInfo(componentName)
        )

        // Returning true makes the inflated menu show.
        return true
    }

    override fun onDestroy() {
        Kiwi.onDestroy(this)
        // This pairs with the addOnDismiss in onStart, so a destroyed activity no longer gets
        // dismiss calls.
        AuthPickerCoordinator.removeOnDismiss(this)
        super.onDestroy()
    }

    /**
     * The coordinator calls this when the picker must close.
     */
    override fun onDismiss() {
        finish()
    }

    override fun onQueryTextChange(query: String): Boolean {
        // Filter runs the matching on a worker thread and publishes the result on the main thread,
        // so the list updates a moment after each keystroke.
        providerListAdapter.filter.filter(query)
        return true
    }

    override fun onQueryTextSubmit(query: String): Boolean {
        // Filtering has already happened on each change. Returning true tells SearchView the
        // submit is handled, so it does not launch a search intent.
        searchView.clearFocus()
        return true
    }

    override fun onStart() {
        Kiwi.onStart(this)
        AuthPickerCoordinator.addOnDismiss(this)
        super.onStart()
    }

    ////////////////////////////////////////////////////////////////////////
    // TextWatcher

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // filter the listed providers
        providerListAdapter.filter.filter(s)
    }

    /**
     * These are no-ops kept only to satisfy TextWatcher. The filtering is done in onTextChanged.
     */
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    override fun afterTextChanged(s: Editable?) {}

    companion object {
        private val TAG: String = SearchProvidersActivity::class.java.simpleName
    }
}
