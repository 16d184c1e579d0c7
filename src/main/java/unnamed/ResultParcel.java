/*
 * Writes code, request and status into a Parcel as fields 1, 2 and 3, between a header opened by
 * a51.H and closed by a51.J at the position H returned. CREATOR is an mn0.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class ResultParcel extends h0 {
    public static final Parcelable.Creator<ResultParcel>CREATOR=new mn0(3);
    public final int code;
    public final pd request;
    public final so0 status;

    public ResultParcel(int code,pd request,so0 status){
        this.code=code;
        this.request=request;
        this.status=status;
    }

    @Override
    public final void writeToParcel(Parcel parcel,int flags){
        int headerPosition=a51.H(parcel,20293);
        a51.G(parcel,1,4);
        parcel.writeInt(this.code);
        a51.x(parcel,2,this.request,flags);
        a51.x(parcel,3,this.status,flags);
        a51.J(parcel,headerPosition);
    }
}
