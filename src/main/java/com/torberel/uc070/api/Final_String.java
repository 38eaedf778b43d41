package com.torberel.uc070.api;

/**
 * Field prefixes of a parsed packet. Each SIP header name includes its trailing colon, so matching
 * must use the exact text, colon and case included.
 */
public class Final_String {
    //Packet Type : REQUEST, STATUS_CODE
    public static final String f_Packet_Type = "Packet Type:";
    //*일반부
    //Source Info  : UTC Time, IP Addr, Port, Net
    public static final String f_Source_Info = "Source Info:";
    //Destination Info : UTC Time, IP Addr, Port, Net
    public static final String f_Destination_Info = "Destination Info:";
    //Catch Date : 년, 월, 일, 시, 분, 초, 10 미리초
    public static final String f_Catch_Date = "Catch Date:";
    //*메시지 본문
    public static final String f_Company_ID = "Company ID:";
    //*SIP Header Struct
    public static final String f_To = "To:";
    public static final String f_From = "From:";
    //Via header field values for this message.
    public static final String f_Via = "Via:";
    public static final String f_CSeq = "CSeq:";
    public static final String f_Call_ID = "Call-ID:";
    public static final String f_Contact = "Contact:";
    public static final String f_Diversion  = "Diversion:";
    //Content-Type
    public static final String f_Content_Type  = "Content-Type:";

    //*SDP
    public static final String f_v  = "v=";
    public static final String f_o  = "o=";
    public static final String f_s  = "s=";
    public static final String f_i  = "i=";
    //송수신 수단. c=<네트워크 종별 > <어드레스 종별 > <연결 어드레스 >
    public static final String f_c  = "c=";
    //시작 시각과 종료 시각 t=<시작시각> <정지시각>
    public static final String f_t  = "t=";
    //m=<미디어 종별 > <포트 번호 > <전송 프로파일 > <포맷 >
    public static final String f_m  = "m=";
    //전송 매체 키 정보
    public static final String f_k  = "k=";
    public static final String f_a  = "a=";
}
