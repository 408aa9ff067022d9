/*
 * Serializable record of five text values: code, name, category id, level and description. Each
 * has a plain getter and setter.
 */
package talvifen.core.entity.been;

import java.io.Serializable;

/* 
	 * 故障码数据 
	 */ 
	///<summary>
	///故障码数据
	///</summary>
	public class CarExaminationGZMData implements Serializable 
	{ 
		/*故障码*/
		public String getCode()
        {
            return Code;
        }
		
		public void setCode(String value)
        {
            Code = value;
        }
		
		/*名称*/
		public String getName()
        {
            return Name;
        }
		
		public void setName(String value)
        {
            Name = value;
        }
		
		/*行为类别*/
		public String getCategoryId()
        {
            return CategoryId;
        }
		
		/**
		 * CategoryId is a plain string; this class does not link it to any category type, so
		 * matching it against other data is left to the caller.
		 */
		public void setCategoryId(String value)
        {
            CategoryId = value;
        }

        ///<summary>
        ///严重等级
        ///</summary>
        public String getLevel()
        {
            return Level;
        }

        /**
         * Level is kept as a string rather than a number, so ordering entries by it requires
         * parsing first; nothing here checks its format or limits it to a fixed set of values.
         */
        public void setLevel(String value)
        {
            Level = value;
        }

        ///<summary>
        ///描述
        ///</summary>
        public String getDescription()
        {
            return Description;
        }

        public void setDescription(String value)
        {
            Description = value;
        }
	
		/*故障码*/
		private String Code;
		
		/*故障码名称*/
		private String Name;
		
		/*行为类别*/
		private String CategoryId;

        ///<summary>
        ///严重等级
        ///</summary>
        private String Level;

        ///<summary>
        ///描述
        ///</summary>
        private String Description;

	}
