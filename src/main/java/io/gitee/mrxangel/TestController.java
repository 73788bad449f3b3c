/*
 * Serves GET /test through Spring MVC, printing a fixed line to standard output.
 */
package io.gitee.mrxangel;

import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("/")
public class TestController {

    @GetMapping("test")
    @ResponseBody
    public void test(){
        System.out.println("===>{}测试");
    }
}
