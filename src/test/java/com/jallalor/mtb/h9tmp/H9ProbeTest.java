package com.jallalor.mtb.h9tmp;

import com.jallalor.mtb.AppTest;
import org.junit.Test;

public class H9ProbeTest extends AppTest {
    void s(String st) { System.out.println(">>> " + st); try { phone.step(st); } catch (Throwable t) { t.printStackTrace(System.out); } phone.print(); }

    @Test
    public void probe() {
        phone.launch();
        for (String st : new String[]{"swipe", "swipe", "tap imageView_learn", "type editText_userName demo", "type editText_password demo1234", "tap btLogin",
                "png main", "tap bnMainMine", "tap linear_set_fuelprice", "type editText_set_oilprice_price 7.8", "tap linearRight", "tap linear_set_carrecord",
                "tap linear_set_device_cartype", "wait 1", "row listBrandVehicle 0", "row listLineVehicle 0", "row listModelVehicle 0", "back",
                "tap bnMainFirst", "tap imageView_main_record", "png record", "back", "tap imageView_main_test", "tap linear_check_total", "tap linear_check_custom", "png custom", "back",
                "tap bnMainMine", "tap linearLayout_set_cancel", "tap button_prompt_yes", "tap tvForgetPsw", "tap button_sn_password", "back"}) s(st);
    }
}
