/*
 * Orders shops by their stored distance value, nearest first.
 */
package talvifen.toyota.ui.activity;

import java.util.Comparator;

import talvifen.toyota.ui.data.SelectedShop;

class StoreDistanceComparator implements Comparator {
  final RegistrationSecondStepActivity activity;

  StoreDistanceComparator(RegistrationSecondStepActivity activity) {
    this.activity = activity;
  }

  @Override
  public int compare(Object lhs, Object rhs) {
    int dis1 = ((SelectedShop) lhs).getPosition();
    int dis2 = ((SelectedShop) rhs).getPosition();

    // The sign of the difference gives the order: 300 versus 1200 returns -900, so the 300 shop
    // sorts first.
    return dis1 - dis2;
  }
}
