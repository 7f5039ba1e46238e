/*
 * Opens CytaTroLBSActivity when the attached view is clicked, passing the item's "URL" entry as
 * the "url" extra and starting it from the context held by the owning PopShowHandler's owner.
 */
package cn.com.cytatro.view;

import android.content.Intent;
import android.view.View;

import cn.com.cytatro.api.CytaTroLBSActivity;

import java.util.HashMap;

class PopShowLbsClickListener  implements View.OnClickListener{
	final PopShowHandler owner;
	private final HashMap data;
	
	PopShowLbsClickListener(PopShowHandler owner, HashMap data) {
		this.owner = owner;
		this.data = data;
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent(owner.owner.context, CytaTroLBSActivity.class);
		// The map must hold a non-null "URL" entry; toString() is called on it directly.
		intent.putExtra("url", data.get("URL").toString());
		owner.owner.context.startActivity(intent);
	}
}
