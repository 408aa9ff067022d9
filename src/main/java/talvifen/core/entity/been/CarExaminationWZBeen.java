/*
 * BestBeen subclass holding a list of ViolationQueryResultsBeen objects and an int count.
 */
package talvifen.core.entity.been;

import java.util.List;

/* 
           * 预警数据
           */
        ///<summary>
        ///预警数据
        ///</summary>
        public class CarExaminationWZBeen extends BestBeen
        {
            /**
             * This override narrows the inherited getData to a List of ViolationQueryResultsBeen,
             * so callers holding this type get a typed list without casting.
             */
            @Override
            public List<ViolationQueryResultsBeen> getData() {
                return data;
            }

            public void setData(List<ViolationQueryResultsBeen> data) {
                this.data = data;
            }

            public int getCount() {
                return count;
            }

            public void setCount(int count) {
                this.count = count;
            }

            /*合计*/
            private int count;

            /*违章列表信息*/
            private List<ViolationQueryResultsBeen> data;



        }
