/*
 * Turns the telephony service's current cell location into a list of CellIDInfo records. A CDMA
 * location yields one record. Otherwise, when the SIM check passes, the GSM serving cell comes
 * first, followed by one record per neighbouring cell. Null, not an empty list, is returned when
 * the SIM check fails or no GSM location exists. The listener field only logs location types and
 * touches no shared state.
 */
package com.gardavik.ui.map;

import android.content.Context;
import android.telephony.CellLocation;
import android.telephony.NeighboringCellInfo;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;

import com.gardavik.util.DXLogUtil;
import com.gardavik.util.DXUtils;

import java.util.ArrayList;
import java.util.List;

public class CellIDInfoManager {
	public PhoneStateListener celllistener = new PhoneStateListener() {
		public void onCellLocationChanged(CellLocation location) {
			super.onCellLocationChanged(location);
			if (location instanceof CdmaCellLocation) {
				if (DXLogUtil.DEBUG) DXLogUtil.e("===========CdmaCellLocation=================");
			} else if (location instanceof GsmCellLocation) {
				if (DXLogUtil.DEBUG) DXLogUtil.e("===========GsmCellLocation=================");
			}
		}
	};

	public ArrayList<CellIDInfo> getCellIDInfo(Context context) {

		TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		ArrayList<CellIDInfo> cellID = new ArrayList<CellIDInfo>();
		// Filled and added only on the GSM path; the CDMA path builds its own record.
		CellIDInfo currentCell = new CellIDInfo();
		CellLocation cellLocation = manager.getCellLocation();

		// CDMA family networks report base station / network / system ids
		if (cellLocation instanceof CdmaCellLocation) {
			CdmaCellLocation location = (CdmaCellLocation) cellLocation;
			CellIDInfo info = new CellIDInfo();
			info.cellId = location.getBaseStationId();
			info.locationAreaCode = location.getNetworkId();
			info.mobileNetworkCode = location.getSystemId();
			// The country code is the first three characters of the operator string parsed as a
			// number, e.g. "31041" gives 310.
			info.mobileCountryCode = Integer.valueOf(manager.getNetworkOperator().substring(0, 3));
			info.radioType = "cdma";
			cellID.add(info);

		} else {
			if (DXUtils.isCheckSimCardAvailable(context)) {
				// The location is fetched again here rather than reusing cellLocation from above.
				GsmCellLocation location = (GsmCellLocation) manager.getCellLocation();
				if (location == null) {
					return null;
				}

				int lac = location.getLac();
				String operator = manager.getNetworkOperator();

				int mcc = Integer.valueOf(operator.substring(0, 3));
				// The characters after the country code are taken as the network code, e.g.
				// operator "12345" gives mcc 123 and mnc 45.
				int mnc = Integer.valueOf(operator.substring(3));

				currentCell.cellId = location.getCid();
				currentCell.mobileCountryCode = mcc;
				currentCell.mobileNetworkCode = mnc;
				currentCell.locationAreaCode = lac;
				currentCell.radioType = "gsm";
				cellID.add(currentCell);

				// Neighbour records copy the serving cell's country, network and area codes, so
				// only cellId differs; their radioType stays null.
				List<NeighboringCellInfo> infos = manager.getNeighboringCellInfo();
				int count = infos.size();
				for (int i = 0; i < count; i++) {
					CellIDInfo t = new CellIDInfo();
					t.cellId = infos.get(i).getCid();
					t.mobileCountryCode = mcc;
					t.mobileNetworkCode = mnc;
					t.locationAreaCode = lac;
					cellID.add(t);
				}
			} else {
				return null;
			}

		}
		return cellID;
	}
}
