/*
 * Groups three separately typed result sections in one BestBeen subclass: a
 * CarExaminationGZMDBeen, a CarExaminationJSXWBeen and a CarExaminationWZBeen. Each section is
 * held in its own field with a getter and setter.
 */
package talvifen.core.entity.been;

import java.util.List;

/* 
       * 体检数据
       */
    ///<summary>
    ///体检数据
    ///</summary>
    public class CarExaminationBeen extends BestBeen
    {
        public CarExaminationGZMDBeen getDatagzm()
        {
            return datagzm;
        }

        public void setDatagzm(CarExaminationGZMDBeen value)
        {
            this.datagzm = value;
        }

        public CarExaminationJSXWBeen getDatajsxw()
        {
            return datajsxw;
        }

        public void setDatajsxw(CarExaminationJSXWBeen value)
        {
            this.datajsxw = value;
        }

        /**
         * The wz accessors read and write the field named datayh; no field called datawz exists,
         * so code looking for that name must look here.
         */
        public CarExaminationWZBeen getDatawz()
        {
            return datayh;
        }

        public void setDatawz(CarExaminationWZBeen value)
        {
            this.datayh = value;
        }

        @Override
        public List getData() {
            return null;
        }

        ///<summary>
        ///故障码列表
        ///</summary>
        private CarExaminationGZMDBeen datagzm;

        ///<summary>
        ///急躁行为
        ///</summary>
        private CarExaminationJSXWBeen datajsxw;

        ///<summary>
        ///预警数据
        ///</summary>
        private CarExaminationWZBeen datayh;



    }
