/*
 * BestBeen subclass carrying one list of CardPackageDetailsData entries. setData replaces the list
 * whole and getData returns the same reference, which is null until set.
 */
package talvifen.core.entity.been;

import java.util.List;

/* 
         * 卡券包明细
         */
        ///<summary>
        ///卡券包明细
        ///</summary>
        public class CardPackageDetailsBeen extends BestBeen
        {

            public List<CardPackageDetailsData> getData() {
                return data;
            }

            public void setData(List<CardPackageDetailsData> data) {
                this.data = data;
            }

            /*卡券包明细信息列表*/
            private List<CardPackageDetailsData> data;

        }
