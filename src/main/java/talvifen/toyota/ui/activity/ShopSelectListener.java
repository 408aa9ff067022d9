/*
 * Records the shop picked in a list dialog and shows its store name on the screen.
 */
package talvifen.toyota.ui.activity;

import android.content.DialogInterface;

import talvifen.core.entity.been.FourSShopListData;

class ShopSelectListener implements DialogInterface.OnClickListener {
  final Set4SShopActivity activity;

  ShopSelectListener(Set4SShopActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface dialog, int position) {
    // position is the tapped row, so the dialog's items must be in the same order as shopList.
    this.activity.selectedShop = this.activity.shopList.get(position);
    this.activity.shopActionViews.getShopText().setText(this.activity.selectedShop.getStoreName());
  }
}
