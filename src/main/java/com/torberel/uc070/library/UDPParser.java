package com.torberel.uc070.library;

public class UDPParser {
	
	/**
	 * UDP 전송 메시지 생성 함수
	 * @param LineNo 회선번호
	 * @param IpCode IP주소
	 * @param Port   포트
	 * @param isStart 시작 여부
	 * @return String
	 */
	public static String getSendMessage(String LineNo,String IpCode, String Port ,boolean isStart) {
		return "BPC" + "," + LineNo + "," + IpCode + "," + Port + "," + (isStart ? "START" : "END") + ",";
	}
	
	/**
	 * UDP Parser 함수
	 * @param totalXmlParam 
	 *                 
	 * @return String
	 */
	public static String parser(String totalXmlParam) {
		return "파싱한 뒤 뿌려질 값";
	}
	
}
