/*
 * A plain holder for one buy-dialog item's texts, icon resource ids and click handler, all fixed
 * at construction. The context argument is not kept.
 */
package dalvitor.guns.movie.maker;

import android.content.Context;
import android.view.View;

/**
 * One item of the buy dialog: a header with title and icon, a description and an action icon
 * that takes the click.
 */
class DialogButtonBase {
	final String title;
	final int iconResId;
	final String description;
	final int actionIconResId;
	final View.OnClickListener clickListener;

	public DialogButtonBase(Context context, String title, int iconResId, String description,
			int actionIconResId, View.OnClickListener clickListener) {
		this.title = title;
		this.iconResId = iconResId;
		this.description = description;
		this.actionIconResId = actionIconResId;
		this.clickListener = clickListener;
	}
}
