/*
 * Applies the shop chosen in the registration shop dialog.
 */
package talvifen.toyota.ui.activity;

import android.content.DialogInterface;

import java.util.List;

import talvifen.toyota.ui.data.SelectedShop;

class StoreSelectListener implements DialogInterface.OnClickListener {
  /**
   * Holds SelectedShop wrappers in the same order as the dialog rows.
   */
  private final List items;
  final RegistrationSecondStepActivity activity;

  StoreSelectListener(RegistrationSecondStepActivity activity, List items) {
    this.activity = activity;
    this.items = items;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    // Unwraps the chosen entry's shop into shopData, which the form uses later. The button then
    // shows that shop's store name.
    this.activity.shopData = ((SelectedShop) this.items.get(which)).getShop();
    this.activity.formView.getSelectShopButton().setText(this.activity.shopData.getStoreName());
  }
}
