/*
 * Computes two dates for a fixed schedule setup and prints them, alongside small date helpers.
 * getNextPeriodSchedule fills a SchedulerProcessSchedM with hard-coded period type, time and
 * working values. It passes them to SchedulerNextPeriod to get the next job date, feeds that date
 * back in to get the next schedule date, then stamps the configured hour and minute onto that
 * date. main runs this computation twice and prints one array element from each run, while
 * parseEngToThaiStrDate builds a dd/MM/yyyy string using appendZero2Str for zero padding.
 */
import com.syvaza.rms.model.SchedulerProcessSchedM;
import com.syvaza.rms.utility.SchedulerNextPeriod;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class Test {

	
	
	public static void main(String[] args) {
		try {
			// Each call builds its own setup and reads the clock again, so the two printed
			// elements come from separate runs.
			System.out.println("###"+Test.getNextPeriodSchedule("1",new Date())[0]);
			System.out.println("###"+Test.getNextPeriodSchedule("1",new Date())[1]);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static Date[] getNextPeriodSchedule(String theSchedulerId,Date theJobDate)throws Exception{
		SchedulerProcessSchedM schedulerProcessM = new SchedulerProcessSchedM();

		schedulerProcessM.setPeriodtype("HL");
		schedulerProcessM.setPeriodtime("12:01");
		schedulerProcessM.setWorking("NM");
		System.out.println("Job Date :"+theJobDate);
		System.out.println("NEXTPRIOD :"+schedulerProcessM.getPeriodtype());
		System.out.println("WORKING :"+schedulerProcessM.getWorking());
		Calendar nextJobDate = Calendar.getInstance(Locale.US);
		nextJobDate.setTime(SchedulerNextPeriod.getNextJobDate(theJobDate,schedulerProcessM.getPeriodtype(),schedulerProcessM));
		System.out.println("Next Job Date :"+nextJobDate);
		if(schedulerProcessM.getWorking().equals("NR")){
			System.out.println("Next Job Date :"+nextJobDate);
		}	
		Calendar nextScheduleDate = Calendar.getInstance(Locale.US);	
		// Must follow the job date step, because the schedule date is derived from the computed
		// job date and not from theJobDate.
		nextScheduleDate.setTime(SchedulerNextPeriod.getNextScheduleDate(nextJobDate.getTime(),schedulerProcessM.getWorking()));
		
		// Fallback when no period time is set, which gives a midnight schedule time.
		String[] periodTime = {"00","00"};
		if(schedulerProcessM.getPeriodtime()!=null){
			// Expects "HH:mm". Without a ':' the array has one element and the parse below throws
			// ArrayIndexOutOfBoundsException; non-digits throw NumberFormatException.
			periodTime= schedulerProcessM.getPeriodtime().split(":");
		}

		// Starts from the current instant but keeps only day, month and year from the schedule
		// date; seconds and milliseconds are zeroed so "12:01" on the 5th yields the 5th at
		// 12:01:00.000.
		Calendar scheduleDateTime = Calendar.getInstance(Locale.US);
		
		scheduleDateTime.set(Calendar.DAY_OF_MONTH,nextScheduleDate.get(Calendar.DAY_OF_MONTH));
		scheduleDateTime.set(Calendar.MONTH, nextScheduleDate.get(Calendar.MONTH));
		scheduleDateTime.set(Calendar.YEAR,nextScheduleDate.get(Calendar.YEAR));
		scheduleDateTime.set(Calendar.HOUR_OF_DAY, Integer.valueOf(periodTime[0]).intValue());
		scheduleDateTime.set(Calendar.MINUTE, Integer.valueOf(periodTime[1]).intValue());
		scheduleDateTime.set(Calendar.SECOND, 0);
		scheduleDateTime.set(Calendar.MILLISECOND, 0);
		
		Date[] dateList = new Date[2];
		dateList[0] = scheduleDateTime.getTime();
		// Index 1 keeps the job date with whatever time of day SchedulerNextPeriod returned.
		dateList[1] = nextJobDate.getTime();
		
		
		
		System.out.println("Date Time Next Period"+dateList[0]);
		System.out.println("Date Time Next jobDate Period"+dateList[1]);
		return dateList;
		
	
	}
	
	/**
	 * Converts the year of a Gregorian date to the Buddhist era (+543).
	 * @param sDate
	 * @return
	 */
	public static java.sql.Date parseEngToThaiDate(java.sql.Date sDate){
		
		if(null != sDate){
			Calendar ca = Calendar.getInstance(Locale.US);
			ca.setTime(sDate);
			int year = ca.get(Calendar.YEAR)+543;
			ca.set(Calendar.YEAR, year);
			sDate = new java.sql.Date(ca.getTime().getTime());
			
			return sDate;	
		}else{
			return null;
		}
				
	}
	
	public static String parseEngToThaiStrDate(java.sql.Date sDate){
		try{
			if(null == sDate){
				return null;
			}
			Calendar ca = Calendar.getInstance(Locale.US);
			ca.setTime(sDate);
			// Calendar months are zero-based, hence the +1; day 5 of month index 2 becomes
			// "05/03/" followed by the unpadded year.
			String day = String.valueOf(ca.get(Calendar.DATE));
			String month = String.valueOf(ca.get(Calendar.MONTH)+1);
			String year = String.valueOf(ca.get(Calendar.YEAR));
			
			String strDate = appendZero2Str(day,2)+'/'+appendZero2Str(month,2)+'/' +year;
			
			String dateFormat = "dd/MM/yyyy";
			SimpleDateFormat sdFormat = new SimpleDateFormat(dateFormat,Locale.US);
			System.out.println(sdFormat.format(ca.getTime()));
			
			System.out.println("Locale.getDefault() -> "+Locale.getDefault());
			
			return strDate;	
		}catch(Exception ex){
			ex.printStackTrace();
		}
		
		return null;
	}
	
	/**
	 * Left-pads src with zeros up to numOfDes characters.
	 */
	private static String appendZero2Str(String src,int numOfDes){
		// Null, and strings longer than numOfDes after trimming, come back unchanged; padding
		// counts the untrimmed length, so "7" with 2 becomes "07".
		if(src!=null && src.trim().length()<= numOfDes){
			StringBuffer resultBuffer = new StringBuffer(src);
			for(int i = src.length();i<numOfDes ;i++){
				resultBuffer.insert(0, '0');
			}
			return resultBuffer.toString();
		}else{
			return src;
		}
	}
}
