/*
 * BestBeen subclass holding a list of CarExaminationGZMData entries together with an int count.
 */
package talvifen.core.entity.been;

import java.util.List;

/* 
       * 故障码列表【拥有】 
       */ 
      ///<summary>
      ///故障码列表【拥有】
      ///</summary>
      public class CarExaminationGZMDBeen extends BestBeen
      {
          /*合计*/
          public int getCount() {
            return count;
        }

        /**
         * Count is stored apart from the list and setData never updates it, so the two can
         * disagree unless the caller sets both.
         */
        public void setCount(int count) {
            this.count = count;
        }
        
        public List<CarExaminationGZMData> getData() {
            return data;
        }
        
        public void setData(List<CarExaminationGZMData> data) {
            this.data = data;
        }
        
        /*合计*/
        private int count;
        
        /*故障码列表信息*/
        private List<CarExaminationGZMData> data;
      }
