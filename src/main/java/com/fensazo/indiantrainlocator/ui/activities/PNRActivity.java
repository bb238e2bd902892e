/*
 * Hosts PNR lookup, with a PNRSearchFragment in search_container. History lists and PNR details
 * are added over it in recent_container on the back stack. A search from the fragment and a
 * history entry selected on the bus both lead to showPnrDetail. A back stack listener shows the
 * drawer icon and search title when the stack is empty, and the back icon otherwise.
 */
package com.fensazo.indiantrainlocator.ui.activities;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.MenuItem;

import com.fensazo.indiantrainlocator.R;
import com.fensazo.indiantrainlocator.entities.ITLPNR;
import com.fensazo.indiantrainlocator.wrapper.IntWrapper;
import com.fensazo.indiantrainlocator.wrapper.ObjectWrapper;
import com.fensazo.indiantrainlocator.ui.fragments.PNRDetailFragment;
import com.fensazo.indiantrainlocator.ui.fragments.PNRListFragment;
import com.fensazo.indiantrainlocator.ui.fragments.PNRSearchFragment;
import com.fensazo.indiantrainlocator.ui.fragments.PNRSearchFragment.OnPNRSearchListener;
import com.squareup.otto.Subscribe;

public class PNRActivity extends DrawerActivity implements OnPNRSearchListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pnr);

		// The fragment is added only on first creation, because after recreation the fragment
		// manager restores it and a second add would stack a duplicate. Layouts without
		// search_container get no search fragment.
		if (findViewById(R.id.search_container) != null && savedInstanceState == null) {
			PNRSearchFragment searchFragment = PNRSearchFragment.newInstance();
			getSupportFragmentManager().beginTransaction().add(R.id.search_container, searchFragment, "PNRSearchFragment").commit();
		}
		getSupportFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
			@Override
			public void onBackStackChanged() {
				if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
					setToolbarTitleRes(R.string.activity_pnr_search);
					setDrawerNavigationIcon();
				} else
					setBackNavigationIcon();
			}
		});
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.action_refresh:
			// Refresh is not handled here; it is posted on the bus as IntWrapper(5).
			getBus().post(new IntWrapper(5));
			break;
		case R.id.action_history:
			PNRListFragment fragment = PNRListFragment.newInstance();
			// The enter and pop-exit animations slide the list in from the bottom and back out.
			// addToBackStack lets Back remove it and fires the listener that swaps the navigation
			// icon.
			getSupportFragmentManager().beginTransaction()
					.setCustomAnimations(
							R.anim.abc_slide_in_bottom,
							0,
							0,
							R.anim.abc_slide_out_bottom)
					.add(R.id.recent_container, fragment, "PNRListFragment")
					.addToBackStack("PNRListFragment").commit();
			break;
		default:
			return super.onOptionsItemSelected(item);
		}
		return true;
	}

	@Subscribe
	public void OnListItemSelectedEvent(ObjectWrapper<ITLPNR> event) {
		if (!event.isSet()) {
			if (event.value != null) {
				showPnrDetail(event.value.getPNRNumber());
			}
		}
	}

	private void showPnrDetail(String pnrNumber) {
		PNRDetailFragment fragment = PNRDetailFragment.newInstance(pnrNumber);
		// Uses add rather than replace, so the detail lies over any history list already in
		// recent_container, and each Back press pops one layer.
		getSupportFragmentManager()
				.beginTransaction()
				.add(R.id.recent_container, fragment, "PNRDetailFragment")
				.addToBackStack("PNRDetailFragment").commit();
	}

	@Override
	public void onPnrSearch(String pnrNumber) {
		showPnrDetail(pnrNumber);
	}

}
