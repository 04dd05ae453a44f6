/*
 * Builds the game's three product display strings from config, using Play's localized prices when
 * the billing service can supply them. PurchasedItems_Init, called from GooglePay_Init's
 * connection callback, stores the Activity and service in static fields and starts a background
 * thread. That thread rebuilds all three strings, asking Play for each product's price through
 * PurchasedItems_GetPrice and falling back to the configured price. Each GetPurchasedItemsN getter
 * returns its cached string. If that string is still empty, the getter first rebuilds all three
 * from configured prices alone, without calling Play. All state is static and shared between the
 * thread and the getters.
 */
package com.google.pay;

import android.app.Activity;
import android.os.Bundle;
import android.os.RemoteException;

import com.android.vending.billing.IInAppBillingService;
import com.talvilin.configuration.TalvilinConfig;
import com.talvilin.utils.TalvilinUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds three display strings from TalvilinConfig.AppGoodIDList1 to AppGoodIDList3. Each config
 * entry is "id;_;_;name;_;_;price", and the output joins "name:id:price" items with ";". For
 * example, "a;_;_;Gem;_;_;6" and "b;_;_;Gold;_;_;30" give "Gem:a:6;Gold:b:30".
 */
public class TalvilinSDKPurchasedItems
{
	/**
	 * Created on the first GetInstance call. All other state is static, so it is shared no matter
	 * which instance is used.
	 */
	private static TalvilinSDKPurchasedItems instance = null;
	public static TalvilinSDKPurchasedItems GetInstance()
	{
		if (instance == null)
        {
			instance = new TalvilinSDKPurchasedItems();
        }
        return instance;
	}

	/**
	 * Set only by PurchasedItems_Init. PurchasedItems_GetPrice reads both fields, so it depends on
	 * that call having run.
	 */
	private static Activity mActivity = null;
	private static IInAppBillingService mService = null;
	
	public void PurchasedItems_Init(Activity activity,IInAppBillingService service)
	{
		mActivity = activity;
		mService = service;
		
		//遍历配置文件的商品ID 读取Google商店的商品价格本地化后的 货币符号+价格
		new Thread()
		{
			// getSkuDetails is a blocking binder call to Play, made once or twice per product, so
			// the whole rebuild runs off the calling thread.
			@Override
			public void run()
			{
				// Reset before appending so that a second init replaces the string instead of
				// extending it.
				PurchasedItems1 = "";
				
				//遍历列表1的内容
				for (int i = 0; i < TalvilinConfig.AppGoodIDList1.size(); i++)
	    		{
					String strGoodName=null;
					String strGoodID=null;
					String strPrice=null;
					
					// Splitting on ";_;_;" gives [id, name, price]. An entry with fewer than three
					// fields throws ArrayIndexOutOfBoundsException, which ends the thread and
					// leaves the remaining strings unbuilt.
					String[] GoodInfo = TalvilinConfig.AppGoodIDList1.get(i).split(";_;_;");
					
					//Str_Name=商品的名字
	    			strGoodName = GoodInfo[1];
	    			PurchasedItems1 += strGoodName + ":";
	    			
	    			//商品ID
					strGoodID = GoodInfo[0];
					PurchasedItems1 += strGoodID + ":";
					
					//获得对应商品ID的 货币符号+价格 获取不到时用配置里的价格
					strPrice = PurchasedItems_GetPrice(strGoodID).isEmpty() ? GoodInfo[2] : PurchasedItems_GetPrice(strGoodID);
					
					PurchasedItems1 += strPrice;
					
					// The separator goes only between items: two items give one ";", and an empty
					// list gives "".
					if (i < TalvilinConfig.AppGoodIDList1.size() - 1)
					{
						PurchasedItems1 += ";";
					}
	    		}
				
				// Same format and price fallback as list 1, applied to AppGoodIDList2.
				PurchasedItems2 = "";
				
				//遍历列表2的内容
				for (int i = 0; i < TalvilinConfig.AppGoodIDList2.size(); i++)
	    		{
					String strGoodName=null;
					String strGoodID=null;
					String strPrice=null;
					
					String[] GoodInfo = TalvilinConfig.AppGoodIDList2.get(i).split(";_;_;");
					
	    			//Str_Name=商品的名字
					strGoodName = GoodInfo[1];
	    			PurchasedItems2 += strGoodName + ":";
	    			
	    			
	    			//商品ID
					strGoodID = GoodInfo[0];
					PurchasedItems2 += strGoodID + ":";
					
					//获得对应商品ID的 货币符号+价格 获取不到时用配置里的价格
					strPrice = PurchasedItems_GetPrice(strGoodID).isEmpty() ? GoodInfo[2] : PurchasedItems_GetPrice(strGoodID);
					
					PurchasedItems2 += strPrice;
					
					if (i < TalvilinConfig.AppGoodIDList2.size() - 1)
					{
						PurchasedItems2 += ";";
					}
	    		}
				
				// Same format and price fallback as list 1, applied to AppGoodIDList3.
				PurchasedItems3 = "";
				
				//遍历列表3的内容
				for (int i = 0; i < TalvilinConfig.AppGoodIDList3.size(); i++)
	    		{
					String strGoodName=null;
					String strGoodID=null;
					String strPrice=null;
					
					String[] GoodInfo = TalvilinConfig.AppGoodIDList3.get(i).split(";_;_;");
					
	    			//Str_Name=商品的名字
					strGoodName = GoodInfo[1];
	    			PurchasedItems3 += strGoodName + ":";
	    			
	    			//商品ID
					strGoodID = GoodInfo[0];
					PurchasedItems3 += strGoodID + ":";
					
					//获得对应商品ID的 货币符号+价格 获取不到时用配置里的价格
					strPrice = PurchasedItems_GetPrice(strGoodID).isEmpty() ? GoodInfo[2] : PurchasedItems_GetPrice(strGoodID);
					
					PurchasedItems3 += strPrice;
					
					if (i < TalvilinConfig.AppGoodIDList3.size() - 1)
					{
						PurchasedItems3 += ";";
					}
	    		}
			}
		}.start();
	}
	
	/**
	 * Filled by the init thread or by a getter's fallback rebuild. Read and written without
	 * locking from both places.
	 */
	private static String PurchasedItems1 = "";
	public String GetPurchasedItems1()
	{
		//如果第一次没有读取到就 再次检查一次
		if (PurchasedItems1.isEmpty())
		{
			// The fallback uses only config prices (GoodInfo[2]) and never calls Play, so it works
			// before or without a service connection.
			PurchasedItems1 = "";
			
			//遍历列表1的内容
			for (int i = 0; i < TalvilinConfig.AppGoodIDList1.size(); i++)
    		{
				String strGoodName=null;
				String strGoodID=null;
				String strPrice=null;
				
				String[] GoodInfo = TalvilinConfig.AppGoodIDList1.get(i).split(";_;_;");
				
    			//Str_Name=商品的名字
    			strGoodName = GoodInfo[1];
    			PurchasedItems1 += strGoodName + ":";
    			
    			
    			//商品ID
				strGoodID = GoodInfo[0];
				PurchasedItems1 += strGoodID + ":";
				
				//配置里的价格
				strPrice = GoodInfo[2];
				
				PurchasedItems1 += strPrice;
				
				if (i < TalvilinConfig.AppGoodIDList1.size() - 1)
				{
					PurchasedItems1 += ";";
				}
    		}
			
			// Rebuilds list 2 here as well, so one getter call fills all three strings.
			PurchasedItems2 = "";
			
			//遍历列表2的内容
			for (int i = 0; i < TalvilinConfig.AppGoodIDList2.size(); i++)
    		{
				String strGoodName=null;
				String strGoodID=null;
				String strPrice=null;
				
				String[] GoodInfo = TalvilinConfig.AppGoodIDList2.get(i).split(";_;_;");
	
				//Str_Name=商品的名字
    			strGoodName = GoodInfo[1];
    			PurchasedItems2 += strGoodName + ":";
    			
    			
    			//商品ID
				strGoodID = GoodInfo[0];
				PurchasedItems2 += strGoodID + ":";
				
				//配置里的价格
				strPrice = GoodInfo[2];
				
				PurchasedItems2 += strPrice;
				
				if (i < TalvilinConfig.AppGoodIDList2.size() - 1)
				{
					PurchasedItems2 += ";";
				}
    		}
			
			PurchasedItems3 = "";
			
			//遍历列表3的内容
			for (int i = 0; i < TalvilinConfig.AppGoodIDList3.size(); i++)
    		{
				String strGoodName=null;
				String strGoodID=null;
				String strPrice=null;
				
				String[] GoodInfo = TalvilinConfig.AppGoodIDList3.get(i).split(";_;_;");
				
    			//Str_Name=商品的名字
				strGoodName = GoodInfo[1];
    			PurchasedItems3 += strGoodName + ":";
    			
    			//商品ID
				strGoodID = GoodInfo[0];
				PurchasedItems3 += strGoodID + ":";
				
				//配置里的价格
				strPrice = GoodInfo[2];
				
				PurchasedItems3 += strPrice;
				
				if (i < TalvilinConfig.AppGoodIDList3.size() - 1)
				{
					PurchasedItems3 += ";";
				}
    		}
		}
		
		//返回Google不需要读取实际的价格
		return PurchasedItems1;
	}

	private static String PurchasedItems2 = "";
	public String GetPurchasedItems2()
	{
		//如果第一次没有读取到就 再次检查一次
		if (PurchasedItems2.isEmpty())
		{
			// Although this getter tests PurchasedItems2, it rebuilds all three strings from
			// config prices, replacing whatever PurchasedItems1 and PurchasedItems3 held,
			// including any Play prices.
			PurchasedItems1 = "";
			
			//遍历列表1的内容
			for (int i = 0; i < TalvilinConfig.AppGoodIDList1.size(); i++)
    		{
				String strGoodName=null;
				String strGoodID=null;
				String strPrice=null;
				
				
				String[] GoodInfo = TalvilinConfig.AppGoodIDList1.get(i).split(";_;_;");
				
    			//Str_Name=商品的名字
    			strGoodName = GoodInfo[1];
				
    			PurchasedItems1 += strGoodName + ":";
    			
    			//商品ID
				strGoodID = GoodInfo[0];
				PurchasedItems1 += strGoodID + ":";
				
				//配置里的价格
				strPrice = GoodInfo[2];
				
				PurchasedItems1 += strPrice;
				
				if (i < TalvilinConfig.AppGoodIDList1.size() - 1)
				{
					PurchasedItems1 += ";";
				}
    		}
			
			PurchasedItems2 = "";
			
			//遍历列表2的内容
			for (int i = 0; i < TalvilinConfig.AppGoodIDList2.size(); i++)
    		{
				String strGoodName=null;
				String strGoodID=null;
				String strPrice=null;
				
				String[] GoodInfo = TalvilinConfig.AppGoodIDList2.get(i).split(";_;_;");
				
    			//Str_Name=商品的名字
    			strGoodName = GoodInfo[1];
    			PurchasedItems2 += strGoodName + ":";
    			
    			//商品ID
    			strGoodID = GoodInfo[0];
    			PurchasedItems2 += strGoodID + ":";
    			
    			//配置里的价格
				strPrice = GoodInfo[2];
				
    			//价格
    			PurchasedItems2 += strPrice;
    			
    			if (i < TalvilinConfig.AppGoodIDList2.size() - 1)
    			{
    				PurchasedItems2 += ";";
    			}
    		}
			
			PurchasedItems3 = "";
			
			//遍历列表3的内容
			for (int i = 0; i < TalvilinConfig.AppGoodIDList3.size(); i++)
    		{
				String strGoodName=null;
				String strGoodID=null;
				String strPrice=null;
				
				String[] GoodInfo = TalvilinConfig.AppGoodIDList3.get(i).split(";_;_;");
				
    			//Str_Name=商品的名字
    			strGoodName = GoodInfo[1];
    			PurchasedItems3 += strGoodName + ":";
    			
    			//商品ID
				strGoodID = GoodInfo[0];
				PurchasedItems3 += strGoodID + ":";
				
				//配置里的价格
				strPrice = GoodInfo[2];
				
				PurchasedItems3 += strPrice;
				
				if (i < TalvilinConfig.AppGoodIDList3.size() - 1)
				{
					PurchasedItems3 += ";";
				}
    		}
		}
		
		//返回Google不需要读取实际的价格
		return PurchasedItems2;
	}
	
	private static String PurchasedItems3 = "";
	public String GetPurchasedItems3()
	{
		//如果第一次没有读取到就 再次检查一次
		if (PurchasedItems3.isEmpty())
		{
			// Tests PurchasedItems3 but rebuilds all three strings from config prices, in the same
			// way as the other getters.
			PurchasedItems1 = "";
			
			//遍历列表1的内容
			for (int i = 0; i < TalvilinConfig.AppGoodIDList1.size(); i++)
    		{
				String strGoodName=null;
				String strGoodID=null;
				String strPrice=null;
				
				String[] GoodInfo = TalvilinConfig.AppGoodIDList1.get(i).split(";_;_;");
				
    			//Str_Name=商品的名字
    			strGoodName = GoodInfo[1];
    			PurchasedItems1 += strGoodName + ":";
    			
    			//商品ID
				strGoodID = GoodInfo[0];
				PurchasedItems1 += strGoodID + ":";
				
				//配置里的价格
				strPrice = GoodInfo[2];
				
				PurchasedItems1 += strPrice;
				
				if (i < TalvilinConfig.AppGoodIDList1.size() - 1)
				{
					PurchasedItems1 += ";";
				}
    		}
			
			PurchasedItems2 = "";
			
			//遍历列表2的内容
			for (int i = 0; i < TalvilinConfig.AppGoodIDList2.size(); i++)
    		{
				String strGoodName=null;
				String strGoodID=null;
				String strPrice=null;
				
				String[] GoodInfo = TalvilinConfig.AppGoodIDList2.get(i).split(";_;_;");
				
    			//Str_Name=商品的名字
    			strGoodName = GoodInfo[1];
    			PurchasedItems2 += strGoodName + ":";
    			
    			//商品ID
				strGoodID = GoodInfo[0];
				PurchasedItems2 += strGoodID + ":";
				
				//配置里的价格
				strPrice = GoodInfo[2];
				
				PurchasedItems2 += strPrice;
				
				if (i < TalvilinConfig.AppGoodIDList2.size() - 1)
				{
					PurchasedItems2 += ";";
				}
    		}
			
			PurchasedItems3 = "";
			
			//遍历列表3的内容
			for (int i = 0; i < TalvilinConfig.AppGoodIDList3.size(); i++)
    		{
				String strGoodName=null;
				String strGoodID=null;
				String strPrice=null;
				
				String[] GoodInfo = TalvilinConfig.AppGoodIDList3.get(i).split(";_;_;");
				
    			//Str_Name=商品的名字
    			strGoodName = GoodInfo[1];
    			PurchasedItems3 += strGoodName + ":";
    			
    			//商品ID
				strGoodID = GoodInfo[0];
				PurchasedItems3 += strGoodID + ":";
				
				//配置里的价格
				strPrice = GoodInfo[2];
				
				PurchasedItems3 += strPrice;
				
				if (i < TalvilinConfig.AppGoodIDList3.size() - 1)
				{
					PurchasedItems3 += ";";
				}
    		}
		}
		
		//返回Google不需要读取实际的价格
		return PurchasedItems3;
	}
	
	/**
	 * @param SKU 查询价格的对应 商品ID
	 * @return 函数的结果说明   SKU的货币符号和价格
	 */
	private String PurchasedItems_GetPrice(String SKU)
	{
		//定义初始化的价格 为空字符串
		String price = "";
		
		//将查询商品ID 放入到 数组里
		ArrayList<String> skuList = new ArrayList<String>();
		// Each call queries exactly one SKU.
		skuList.add(SKU);
		
		try
		{
			//查询这个商品的信息
			Bundle querySkus = new Bundle();
			querySkus.putStringArrayList("ITEM_ID_LIST", skuList);
			
			//请求 GOOGLE 获取商品的信息
			Bundle skuDetails = mService.getSkuDetails(TalvilinConfig.SDK_Google_Wallet_API_Version, mActivity.getPackageName(), TalvilinConfig.SDK_Google_Wallet_Type, querySkus);
			
			//Google返回错误代码 为 0表示正确
			int response = skuDetails.getInt("RESPONSE_CODE");
			// A non-zero response skips to the final return with "", which makes callers use the
			// config price.
			if (response == 0)
			{
				//判断列表里的内容
				ArrayList<String> responseList = skuDetails.getStringArrayList("DETAILS_LIST");
				// The last entry's price wins. If Play returns no entry for the SKU, the list is
				// empty and "" is returned.
				for (String thisResponse : responseList)
				{
					JSONObject JO = new JSONObject(thisResponse);
					
					//返回价格：最好包含货币符号
					price = JO.getString("price");
					
					TalvilinUtils.getInstance().Log("获得price：" + price);
				}
				return price;
			}
		}
		catch(RemoteException rex)
		{
			// A remote failure returns "", so callers fall back to the config price.
			TalvilinUtils.getInstance().Log("调用PaymentArea_GetPaymentArea 异常" + rex.toString());
		}
		catch(JSONException jex)
		{
			// A JSON failure returns any price read before it, or "" if none was read.
			TalvilinUtils.getInstance().Log("调用PaymentArea_GetPaymentArea 异常" + jex.toString());
		}
		
		return price;
	}
}
