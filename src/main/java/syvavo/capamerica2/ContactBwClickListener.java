package syvavo.capamerica2;

import android.view.View;

import valrarix._engine30.AppContext;

/**
 * Installs the "bw" contact picture. The folder, file, display name and description are string
 * resources looked up by key.
 */
class ContactBwClickListener implements View.OnClickListener {
	final ContactPictureActivity activity;
	ContactBwClickListener(ContactPictureActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View view) {
		activity.saveContactPicture(AppContext.getString("contact_folder_name"), AppContext.getString("contact_file_name_bw"), AppContext.getString("contact_display_name_bw"), AppContext.getString("contact_display_description"));
	}
}
