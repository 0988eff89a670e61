/*
 * Wraps a view's accessibility delegate so that each click reports a custom event under the stored
 * id and then passes on to the wrapped delegate. Wrappers form a chain through mRealDelegate, and
 * the constructor unlinks a directly wrapped tracker, so rewrapping replaces it instead of
 * stacking a second report.
 */
package com.neusoft.sdk.codeless;

import android.view.View;
import android.view.accessibility.AccessibilityEvent;

import com.neusoft.sdk.NeuService;

public class TrackingAccessibilityDelegate extends View.AccessibilityDelegate{
	
	private View.AccessibilityDelegate mRealDelegate;
	String meventId;
	
	public TrackingAccessibilityDelegate(View.AccessibilityDelegate accessibilityDelegate, String eventId) {
		this.mRealDelegate = accessibilityDelegate;
		this.meventId = eventId;
		if( mRealDelegate instanceof TrackingAccessibilityDelegate )
		{
			TrackingAccessibilityDelegate myDelegate = (TrackingAccessibilityDelegate)mRealDelegate;
			removeFromDelegateChain( myDelegate );
		}	
	}
	
	@Override
	public void sendAccessibilityEvent(View host, int eventType)
	{
		// Reporting comes first; every event type, click or not, still reaches the wrapped
		// delegate when there is one.
		if (eventType == AccessibilityEvent.TYPE_VIEW_CLICKED) {
			NeuService.eventCustom(meventId);
		}
		if (mRealDelegate != null) {
			mRealDelegate.sendAccessibilityEvent(host, eventType);
		}
	}
	
	public View.AccessibilityDelegate getRealDelegate()
	{
		return mRealDelegate;
	}
	
	/**
	 * Walks down the chain and splices myDelegate out by pointing its predecessor at myDelegate's
	 * own wrapped delegate; if it is not found, the chain is unchanged.
	 */
	public void removeFromDelegateChain( TrackingAccessibilityDelegate myDelegate )
	{
		if( mRealDelegate ==  myDelegate)
		{
			mRealDelegate = myDelegate.getRealDelegate();
		}
		else if( null != mRealDelegate && mRealDelegate instanceof TrackingAccessibilityDelegate )
		{	
			((TrackingAccessibilityDelegate)mRealDelegate).removeFromDelegateChain( myDelegate );
		}
	}
}
