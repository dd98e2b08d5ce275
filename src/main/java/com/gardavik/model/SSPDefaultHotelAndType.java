/*
 * Serializable holder that carries a list of SSPType entries, one HotelMini and a list of
 * HotelMini entries together, with plain accessors and no checks.
 */
package com.gardavik.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Declares no serialVersionUID, so the serialization runtime derives one from the class shape, and
 * any change to its members changes that value.
 */
public class SSPDefaultHotelAndType implements Serializable {
    private ArrayList<SSPType> listSSPType;
    private HotelMini hotelMini;
    private ArrayList<HotelMini> listHotelMini;

    public ArrayList<SSPType> getListSSPType() {
        return listSSPType;
    }

    public void setListSSPType(ArrayList<SSPType> listSSPType) {
        this.listSSPType = listSSPType;
    }

    public HotelMini getHotelMini() {
        return hotelMini;
    }

    public void setHotelMini(HotelMini hotelMini) {
        this.hotelMini = hotelMini;
    }

    public ArrayList<HotelMini> getListHotelMini() {
        return listHotelMini;
    }

    public void setListHotelMini(ArrayList<HotelMini> listHotelMini) {
        this.listHotelMini = listHotelMini;
    }
}
