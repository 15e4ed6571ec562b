/*
 * Login result that extends BaseBean with twelve string fields. They describe the account and its
 * bound vehicle: device serial, car model, plate, vehicle, engine and chassis numbers, the owner's
 * name, phone and gender, device, add time and registration number. Every getter and setter is a
 * plain pass-through with no checks, so a field stays null until it is set. Capitalised fields
 * take lower-case setter parameters; all-caps fields take parameters with the same name.
 */
package com.jallalor.cly.sdk.bean;

public class LoginInfo extends BaseBean {
    private String SN;
    private String CarModel;
    private String LicensePlateNum;
    private String Vehicle;
    private String ENGINENO;
    private String CHASSISNO;
    private String Telephone;
    private String Name;
    private String Gender;
    private String Device;
    private String AddTime;
    private String RegisrationNum;

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        // The parameter is lower-case name, so the bare Name is the field. Renaming the parameter
        // to Name would assign it to itself and leave the field null.
        Name = name;
    }

    public String getLicensePlateNum() {
        return LicensePlateNum;
    }

    public void setLicensePlateNum(String licensePlateNum) {
        LicensePlateNum = licensePlateNum;
    }

    public String getTelephone() {
        return Telephone;
    }

    public void setTelephone(String telephone) {
        Telephone = telephone;
    }

    public String getDevice() {
        return Device;
    }

    public void setDevice(String device) {
        Device = device;
    }

    public String getGender() {
        return Gender;
    }

    public void setGender(String gender) {
        Gender = gender;
    }

    public String getAddTime() {
        return AddTime;
    }

    public void setAddTime(String addTime) {
        AddTime = addTime;
    }

    public String getSN() {
        return SN;
    }

    public void setSN(String SN) {
        // The parameter has the same name as the field, so only this.SN reaches the field; a bare
        // SN = SN would change nothing.
        this.SN = SN;
    }

    public String getCarModel() {
        return CarModel;
    }

    public void setCarModel(String carModel) {
        CarModel = carModel;
    }

    public String getVehicle() {
        return Vehicle;
    }

    public void setVehicle(String vehicle) {
        Vehicle = vehicle;
    }

    public String getRegisrationNum() {
        return RegisrationNum;
    }

    public void setRegisrationNum(String regisrationNum) {
        RegisrationNum = regisrationNum;
    }

    public String getCHASSISNO() {
        return CHASSISNO;
    }

    public void setCHASSISNO(String CHASSISNO) {
        // Same name for parameter and field, so this. is needed here as with SN.
        this.CHASSISNO = CHASSISNO;
    }

    public String getENGINENO() {
        return ENGINENO;
    }

    public void setENGINENO(String ENGINENO) {
        this.ENGINENO = ENGINENO;
    }
}
