/*
 * Converts between a ContactInfo and a colon-separated text record of up to 15 fields. The record
 * lists name, sex, job, company, address, mobile, phone, email, remark, profession, personal site,
 * fax, age, nickname and location. parsePersonalInfo reads fields by position, and
 * formatPersonalInfo writes them back in the same order.
 */
package cn.beldano.um2.toolKits;

import android.content.Context;

import cn.beldano.um2.data.ContactInfo;

public final class PersonalInfoUtil {

	/**
	 * Null or empty input returns a blank ContactInfo. String.split drops trailing empty fields,
	 * so "Tom:1:Engineer" fills indexes 0 to 2 and leaves 3 to 14 null, and their setters are
	 * skipped. Fields past index 14 are ignored.
	 */
	public static ContactInfo parsePersonalInfo(String jobinfo){
		ContactInfo cif =  new ContactInfo();
		if(jobinfo!=null)
			if(jobinfo.length()>0){
		
				cif=new ContactInfo();
				System.out.println("spilitToPersonalInfor content:"+jobinfo);
				String [] info=jobinfo.split(":");
				String [] arrs=new String[15];
				for (int i=0;i<info.length;i++){
					if(i<=14)
					arrs[i]=info[i];
				}
				// An input made only of separators, such as "::", splits to zero elements and
				// skips every setter.
				if (info.length>0){
					cif.setName(arrs[0]);					
					cif.setSex(arrs[1]);
					if(arrs[2]!=null){
						cif.setJob(arrs[2]);
					}
					
					if(arrs[3]!=null){
						cif.setCompany(arrs[3]);
					}
					
					if(arrs[4]!=null){
						cif.setAddress(arrs[4]);
					}
					
					if(arrs[5]!=null){
						cif.setMobile(arrs[5]);
					}
					
					if(arrs[6]!=null){
						cif.setPhone(arrs[6]);
					}
					
					if(arrs[7]!=null){
						cif.setEmail(arrs[7]);
					}
					
					if(arrs[8]!=null){
						cif.setRemark(arrs[8]);
					}
					
					if(arrs[9]!=null){
						try
						{
							// A non-numeric profession leaves the default value, because the parse
							// exception is swallowed.
							cif.setProfession(Integer.valueOf(arrs[9]).intValue());
						}
						catch (Exception e)
						{
						}
					}
					
					if(arrs[10]!=null){
						cif.setPersonalSite(arrs[10]);
					}
					
					if(arrs[11]!=null){
						cif.setFax(arrs[11]);
					}
					
					if(arrs[12]!=null){
						cif.setAge(arrs[12]);
					}
					
					if(arrs[13]!=null){
						cif.setNickname(arrs[13]);
					}
					
					if(arrs[14]!=null){
						cif.setLocation(arrs[14]);
					}
				}
			}
		return cif;
	}
	
	/**
	 * Returns "" for a null contact or an empty mobile, toasting a message in the empty-mobile
	 * case. An empty name triggers a toast and a placeholder name instead.
	 */
	public static String formatPersonalInfo(ContactInfo cif,Context context){
		String personalInfor;
		if (cif==null){
			Logger.info("getPersonalInforEntity personalInfor null");
			return "";
		}
			StringBuffer sb=new StringBuffer();
			if(cif.getName().length()>0){
				sb.append(cif.getName());
			}else{
				ToastUtil.postToast(context, "姓名不能为空");
				sb.append("未知联系人");
			}
			// An empty sex is written as "0".
			sb.append(":"+(cif.getSex().length()>0?cif.getSex():"0"));
			sb.append(":"+cif.getJob());
			sb.append(":"+cif.getCompany());
			sb.append(":"+cif.getAddress());
			if (cif.getMobile() != null) {
				String mobile = cif.getMobile();
				if (mobile.equals("")) {
					ToastUtil.postToast(context, "手机号码不能为空");
					return "";
				}

				// mobile and phone are stored together, separated by "@#"
				String[] ms = mobile.split("@#");
				switch (ms.length) {
				case 1:
					sb.append(":" + ms[0] + ":");
					break;
				case 2:
					sb.append(":" + ms[0] + ":" + ms[1]);
					break;
				case 3:
					sb.append(":" + ms[0] + ":" + ms[1]);
					break;
				}
			}
			sb.append(":"+cif.getEmail());
			sb.append(":"+cif.getRemark());
			sb.append(":"+cif.getProfession());
			sb.append(":"+cif.getPersonalSite());
			sb.append(":"+cif.getFax());
			sb.append(":"+cif.getAge());
			sb.append(":"+cif.getNickname());
			sb.append(":"+cif.getLocation());
			personalInfor =sb.toString();
		return personalInfor;
		
	}
}
