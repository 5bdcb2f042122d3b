/*
 * Holds one award record with a room name, product name, code, integer status and time string,
 * read and written through plain accessors. sr_time stays a string, so no date parsing happens
 * here.
 */
package com.example.hitpool.data;

public class AwardBean
{

    private String sRoomName;
    private String sr_Productname;
    private String sr_code;
    /**
     * Defaults to 0 until setSr_status is called.
     */
    private int sr_status;
    private String sr_time;

    @Override
    public String toString()
    {
        // Even the int sr_status is wrapped in single quotes, so a status of 2 prints as
        // sr_status='2'.
        return "AwardBean{" +
                "sRoomName='" + sRoomName + '\'' +
                ", sr_Productname='" + sr_Productname + '\'' +
                ", sr_code='" + sr_code + '\'' +
                ", sr_status='" + sr_status + '\'' +
                ", sr_time='" + sr_time + '\'' +
                '}';
    }

    public String getsRoomName()
    {
        return sRoomName;
    }

    public void setsRoomName(String sRoomName)
    {
        this.sRoomName = sRoomName;
    }

    public String getSr_Productname()
    {
        return sr_Productname;
    }

    public void setSr_Productname(String sr_Productname)
    {
        this.sr_Productname = sr_Productname;
    }

    public String getSr_code()
    {
        return sr_code;
    }

    public void setSr_code(String sr_code)
    {
        this.sr_code = sr_code;
    }

    public int getSr_status()
    {
        return sr_status;
    }

    public void setSr_status(int sr_status)
    {
        this.sr_status = sr_status;
    }

    public String getSr_time()
    {
        return sr_time;
    }

    public void setSr_time(String sr_time)
    {
        this.sr_time = sr_time;
    }
}
