/*
 * Serializable record of one card-package entry. It holds text id, name, creation and expiry
 * times, store name, address and description, double longitude and latitude, and four int
 * counters: balance, total count, used flag and total. Every property is a plain getter and setter
 * over a private field, with no validation or derived values.
 */
package talvifen.core.entity.been;

import java.io.Serializable;

/* 
             * 卡券包明细数据
             */
        ///<summary>
        ///卡券包明细数据【拥有】
        ///</summary>
        public class CardPackageDetailsData implements Serializable
        {
            /*卡券Id*/
            public String getBillsID() {
                return BillsID;
            }
            
            public void setBillsID(String value) {
                BillsID = value;
            }
            
            /*卡券名称(优惠券、抵扣券)*/
            public String getName() {
                return Name;
            }
            
            public void setName(String value) {
                Name = value;
            }

            /*创建时间*/
            public String getCreateTime() {
                return CreateTime;
            }

            public void setCreateTime(String value) {
                CreateTime = value;
            }

            /*失效时间*/
            public String getExpireDate() {
                // CreateTime and ExpireDate are plain strings with no parsing, so nothing checks
                // that the expiry follows the creation time.
                return ExpireDate;
            }
            
            public void setExpireDate(String value) {
                ExpireDate = value;
            }

            /*卡券使用范围(店名)*/
            public String getStorName() {
                return StorName;
            }

            public void setStorName(String value) {
                StorName = value;
            }

            /*存储店铺地理位置*/
            public String getStrAddress() { return strAddress; }

            public void setStrAddress(String value) { strAddress = value; }

            /*存储店铺地理位置经度*/
            public double getLongitude() { return Longitude; }

            /**
             * Longitude and latitude are doubles here, unlike the string coordinates in
             * CashVoucherListData and CertificateVoucherListData, so moving values between these
             * types needs parsing or formatting. When unset they read 0.0, which is a real
             * coordinate rather than a missing marker.
             */
            public void setLongitude(double value) { Longitude = value; }

            /*存储店铺地理位置纬度*/
            public double getLatitude() { return Latitude; }

            public void setLatitude(double value) { Latitude = value; }
            
            /*备注*/
            public String getDescription() {
                return Description;
            }
            
            public void setDescription(String value) {
                Description = value;
            }

            /*剩余次数*/
            public int getBalanceCount() {
                return BalanceCount;
            }

            /**
             * BalanceCount and TotalCount are stored independently; the setter does not clamp the
             * balance to the total, so a balance of 5 against a total of 3 is kept as is.
             */
            public void setBalanceCount(int value) {
                BalanceCount = value;
            }

            /*总次数*/
            public int getTotalCount() {
                return TotalCount;
            }

            public void setTotalCount(int value) {
                TotalCount = value;
            }

            /*是否使用*/
            public int getIsUsed() {
                return IsUsed;
            }
            
            /**
             * IsUsed is an int here, while the voucher list data classes keep IsUsed as a string,
             * so copying between them needs a conversion.
             */
            public void setIsUsed(int value) {
                IsUsed = value;
            }
            
            /*总数量*/
            public int getTotal() {
                return Total;
            }
            
            /**
             * Total is a separate counter from TotalCount; neither setter reads or updates the
             * other.
             */
            public void setTotal(int value) {
                Total = value;
            }
            
            /*卡券Id*/
            private String BillsID;
            
            /*卡券名称(优惠券、抵扣券)*/
            private String Name;

            /*创建时间*/
            private String CreateTime;
            
            /*失效时间*/
            private String ExpireDate;

            /*卡券使用范围(店名)*/
            private String StorName;

            /*存储店铺地理位置*/
            private String strAddress;

            /*存储店铺地理位置经度*/
            private double Longitude;

            /*存储店铺地理位置纬度*/
            private double Latitude;
            
            /*备注*/
            private String Description;

            /*剩余次数*/
            private int BalanceCount;

            /*总次数*/
            private int TotalCount;

            /*是否使用*/
            private int IsUsed;
            
            /*总数量*/
            private int Total;
        }
