/*
 * CheckBoxPreference whose click depends on a lock flag set by its owner. When unlocked, the base
 * onClick runs and the box toggles as usual. When locked, the checked state is left alone and the
 * registered handler is called instead.
 */
package valrarix._syvavo.preference;

import android.content.Context;
import android.preference.CheckBoxPreference;
import android.util.AttributeSet;

/**
 * While locked, a click goes to the click handler instead of the preference.
 */
public class UpsellCheckBoxPreference extends CheckBoxPreference {
	private boolean locked = false;
	private PreferenceClickHandler clickHandler = null;

	public UpsellCheckBoxPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setLocked(boolean locked) {
		this.locked = locked;
	}

	public boolean isLocked() {
		return locked;
	}

	public void setClickHandler(PreferenceClickHandler handler) {
		clickHandler = handler;
	}

	@Override
	protected void onClick() {
		// If the preference is locked and no handler has been set, a click does nothing at all.
		if(!locked) {
			super.onClick();
		}
		else if(clickHandler != null) {
			clickHandler.onClick(this);
		}
	}
}
