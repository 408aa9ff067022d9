/*
 * Serializable pair of strings, a category and its description, each with a getter and setter.
 */
package talvifen.core.entity.been;

import java.io.Serializable;

/* 
       * 急躁行为描述数据
       */
    ///<summary>
    ///急躁行为描述数据
    ///</summary>
    public class CarExaminationJSXWData implements Serializable
    {
        ///<summary>
        ///行为类别
        ///</summary>
        public String getCategory()
        {
            return Category;
        }

        public void setCategory(String value)
        {
            Category = value;
        }

        ///<summary>
        ///行为类别描述
        ///</summary>
        public String getDesciption()
        {
            return Desciption;
        }

        /**
         * The field, getter and setter all use the spelling Desciption; any code that looks this
         * property up by name must use that same spelling.
         */
        public void setDesciption(String value)
        {
            Desciption = value;
        }

        ///<summary>
        ///行为类别
        ///</summary>
        private String Category;

        ///<summary>
        ///类别描述
        ///</summary>
        private String Desciption;
    }
