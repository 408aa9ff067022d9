/*
 * BestBeen subclass carrying a list of CarExaminationJSXWData entries and a separate int count.
 */
package talvifen.core.entity.been;

import java.util.List;

/* 
           * 急躁行为描述列表【拥有】 
           */
        ///<summary>
        ///急躁行为描述列表【拥有】
        ///</summary>
        public class CarExaminationJSXWBeen extends BestBeen
        {
             /*合计*/
            public int getCount() {
            return count;
        }

        /**
         * Count is never derived from the list, so after setting a list of 3 entries, count still
         * reads 0 until setCount is called.
         */
        public void setCount(int count) {
            this.count = count;
        }
        
        public List<CarExaminationJSXWData> getData() {
            return data;
        }
        
        public void setData(List<CarExaminationJSXWData> data) {
            this.data = data;
        }
                 /*合计*/
               private int count;
                 /*急躁行为描述列表信息*/
               private List<CarExaminationJSXWData> data;
        }
