package cn.com.cytatro.ads;

import android.content.Context;

import app.rpc.ServiceBuilder;
import cn.com.cytatro.config.DeviceInfo;
import cn.com.cytatro.config.LocationInfo;
import cn.com.cytatro.config.ServerConfig;
import cn.com.cytatro.interfaces.ActionInterface;
import cn.com.cytatro.util.CytatroUtils;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;

import java.util.HashMap;

//鉴权并上传地理位置信息
class LocationListener
    implements BDLocationListener
{
    private final String[] extraKeys;
    private final Context context;
    private final String appKey;
    final AdManager manager;

    LocationListener(AdManager manager, String extraKeys[], Context context, String appKey)
    {
        this.manager = manager;
        this.extraKeys = extraKeys;
        this.context = context;
        this.appKey = appKey;
    }

    /**
     * Called for each fix. A null fix is ignored.
     */
    @Override
    public void onReceiveLocation(BDLocation bdlocation)
    {
        if(bdlocation != null)
        {
            StringBuffer stringbuffer = new StringBuffer(256);
            stringbuffer.append("time : ");
            stringbuffer.append(bdlocation.getTime());
            stringbuffer.append("\nerror code : ");
            stringbuffer.append(bdlocation.getLocType());
            stringbuffer.append("\nlatitude : ");
            stringbuffer.append(bdlocation.getLatitude());
            stringbuffer.append("\nlontitude : ");
            stringbuffer.append(bdlocation.getLongitude());
            stringbuffer.append("\nradius : ");
            stringbuffer.append(bdlocation.getRadius());
            // Type 61 fixes carry speed and satellite count. Type 161 fixes carry province, city,
            // district and address.
            if(bdlocation.getLocType() == 61)
            {
                stringbuffer.append("\nspeed : ");
                stringbuffer.append(bdlocation.getSpeed());
                stringbuffer.append("\nsatellite : ");
                stringbuffer.append(bdlocation.getSatelliteNumber());
            } else
            if(bdlocation.getLocType() == 161)
            {
                stringbuffer.append("\n省：");
                stringbuffer.append(bdlocation.getProvince());
                stringbuffer.append("\n市：");
                stringbuffer.append(bdlocation.getCity());
                stringbuffer.append("\n区/县：");
                stringbuffer.append(bdlocation.getDistrict());
                stringbuffer.append("\naddr : ");
                stringbuffer.append(bdlocation.getAddrStr());
            }
            stringbuffer.append("\nsdk version : ").append(manager.locationClient.getVersion()).append("\nisCellChangeFlag : ").append(bdlocation.isCellChangeFlag());
            // Created once and reused. Every fix overwrites all of its fields.
            if(manager.locationInfo == null)
                manager.locationInfo = new LocationInfo();
            manager.locationInfo.setLongitude(bdlocation.getLongitude());
            manager.locationInfo.setLatitude(bdlocation.getLatitude());
            // For type 61 the address parts are blanked, so an older address never survives such a
            // fix. For other types a null part becomes "".
            if(bdlocation.getLocType() == 61)
            {
                manager.locationInfo.setAddress("");
                manager.locationInfo.setCity("");
                manager.locationInfo.setDistrict("");
                manager.locationInfo.setProvince("");
            } else
            {
                if(bdlocation.getProvince() != null)
                    manager.locationInfo.setProvince(bdlocation.getProvince());
                else
                    manager.locationInfo.setProvince("");
                if(bdlocation.getCity() != null)
                    manager.locationInfo.setCity(bdlocation.getCity());
                else
                    manager.locationInfo.setCity("");
                if(bdlocation.getDistrict() != null)
                    manager.locationInfo.setDistrict(bdlocation.getDistrict());
                else
                    manager.locationInfo.setDistrict("");
                if(bdlocation.getAddrStr() != null)
                    manager.locationInfo.setAddress(bdlocation.getAddrStr());
                else
                    manager.locationInfo.setAddress("");
            }
            HashMap params;
            // A null extraKeys is replaced by an empty array.
            if(extraKeys != null && !"".equals(extraKeys))
                params = CytatroUtils.buildRequestParams(context, manager.locationInfo, extraKeys);
            else
                params = CytatroUtils.buildRequestParams(context, manager.locationInfo, new String[0]);
            System.out.println((new StringBuilder("map==")).append(params.toString()).toString());
            // Only authorizes while no token is held. Fixes that arrive before the first reply
            // each send another request.
            if(manager.token == null)
            {
                try
                {
                    ServiceBuilder servicebuilder = new ServiceBuilder(ServerConfig.serverUrl);
                    // Timeout in milliseconds, so 30 s.
                    servicebuilder.setTimeout(30000);
                    servicebuilder.errorCallback = new LocationAuthErrorCallback(this);
                    ActionInterface actioninterface = (ActionInterface)servicebuilder.create(ActionInterface.class);
                    HashMap authParams = null;
                    if(extraKeys != null && !"".equals(extraKeys))
                        authParams = CytatroUtils.buildRequestParams(context, manager.locationInfo, extraKeys);
                    else
                        authParams = CytatroUtils.buildRequestParams(context, manager.locationInfo, new String[0]);
                    System.out.println((new StringBuilder("map==")).append(authParams.toString()).toString());
                    // The reply only stores the token (LocationAuthCallback). A server error is
                    // logged as "-2".
                    actioninterface.authorize(appKey, DeviceInfo.getInstance().getDeviceId(), authParams, "hash", new LocationAuthCallback(this));
                }
                catch(Exception exception)
                {
                    // Failures while building or sending the request are logged as "-3", and the
                    // token stays null.
                    CytatroUtils.logEvent(AdManager.logTag, "-3", 4);
                }
            }
        }
    }

    /**
     * Intentionally empty, because POI results are not used.
     */
    @Override
    public void onReceivePoi(BDLocation bdlocation)
    {
    }


}
