/*
 * Enumerates the bundle conditions a plan's pricing can depend on, each with a Korean display
 * label, and turns free-form condition text into one of them. parse uppercases the text and walks
 * an ordered chain of keyword tests. The first branch whose keywords match decides the result, and
 * later branches are never consulted; OPTION_NULL comes back when none match. Because branches are
 * tested in order, a new constant usually needs its test placed before any broader branch that
 * would otherwise capture the same text.
 */
package sjw.core.monkeysphone.model;

import java.util.Locale;

public enum ServiceOption {
    OPTION_NULL(""),
    OPTION_NET("인터넷 결합 시"),
    OPTION_NET_NORMAL("광랜 결합 시"),
    OPTION_NET_GIGA("기가인터넷 결합 시"),
    OPTION_NET_TV("인터넷+TV 결합 시"),
    OPTION_NET_TV_CHOICE("인터넷+TV(선택) 결합 시"),
    OPTION_NET_TV_BASIC("인터넷+TV(베이직) 결합 시"),
    OPTION_NET_TV_SMART("인터넷+TV(스마트) 결합 시"),
    OPTION_NET_TV_SMARTPLUS("인터넷+TV(플러스) 결합 시"),
    OPTION_NET_TV_PRIME("인터넷+TV(프라임) 결합 시"),
    OPTION_NET_TV_CATCH("인터넷+TV(캐치온) 결합 시"),
    OPTION_NET_TV_G14("인터넷+TV 고급형이상 결합 시"),
    OPTION_SETTOP_FREE1("500M+고급형 이상 결합 시"),
    OPTION_SETTOP_FREE2("1G+고급형 이상 결합 시"),
    OPTION_NET_UHD("인터넷+UHD셋톱 결합 시"),
    OPTION_NET_UHD_MOBILE("인터넷+UHD셋톱+무선1회선 결합 시"),
    OPTION_NET_CORE("인터넷+핵심요금제시"),
    OPTION_NET_MOBILE1("인터넷+무선1회선 결합 시"),
    OPTION_NET_MOBILE2("인터넷+무선2회선결합 시"),
    OPTION_TV("TV 결합 시"),
    OPTION_TV_CHOICE("TV(선택) 결합 시"),
    OPTION_TV_BASIC("TV(베이직) 결합 시"),
    OPTION_TV_SMART("TV(스마트) 결합 시"),
    OPTION_TV_SMARTPLUS("TV(플러스) 결합 시"),
    OPTION_TV_PRIME("TV(프라임) 결합 시"),
    OPTION_TV_CATCH("TV(캐치온) 결합 시"),
    OPTION_TV_G("TV 일반형 이상 결합 시"),
    OPTION_TV_NETTELL("TV+인터넷 전화 결합 시"),
    OPTION_TV_MOBILE("TV+무선 결합 시"),

    OPTION_UHD("UHD셋톱 결합 시"),
    OPTION_UHD_MOBILE1("UHD셋톱+무선1회선 결합 시"),
    OPTION_UHD_MOBILE2("UHD셋톱+무선2회선 결합 시"),

    OPTION_CORE_ONLY("핵심요금제결합 시"),
    OPTION_TELL("전화 결합 시"),
    OPTION_NETTELL("인터넷 전화 결합 시"),

    OPTION_MULTI_PRICE("다회선일 시 기본료"),

    OPTION_MOBILE("무선 결합 시"),
    OPTION_MOBILE1("무선1회선 결합 시"),
    OPTION_MOBILE2("무선2회선 결합 시"),

    OPTION_GENIE("기가지니 결합시"),
    OPTION_NET_GENIE("인터넷+기가지니 결합시"),
    OPTION_NET_GENIE_MOBILE("인터넷+기가지니+무선1회선 결합 시"),
    OPTION_GENIE_MOBILE1("기가지니+무선1회선 결합 시"),

    OPTION_CCTV_ALL("CCTV 가입 시"),
    OPTION_CCTV_MINI("CCTV 미니 가입 시"),
    OPTION_CCTV_MINI_HANAIOT("하나하나IOT+홈CCTV미니 가입시"),
    OPTION_HOMEMANAGER("홈매니저 가입시"),

    OPTION_SK_NUGU("NUGU셋탑 결합 시");

    String label;

    ServiceOption(String name) {
        label = name;
    }

    public String getLabel() { return label; }

    // Maps a free-form option description to the matching option by keywords.
    static public ServiceOption parse(String s) {
        // Uppercasing lets Latin keywords such as TV, GIGA, PLUS, UHD, IOT and NUGU match in any
        // case, while Korean text is unchanged; a null argument throws NullPointerException here.
        String kor = s.toUpperCase(Locale.getDefault());
        ServiceOption option = OPTION_NULL;

        // Any text naming the internet but not a phone is handled here, even if it also names TV,
        // UHD or mobile, so those later top-level branches only see text without the internet
        // keyword. For example, internet plus TV plus text lands in OPTION_NET_TV_SMARTPLUS: it is
        // not giga, it has TV and no catch-on or prime, and then the plus test matches.
        if (kor.contains("인터넷") && !kor.contains("전화")) {
            // Giga text that also mentions Genie is excluded here, so the Genie bundle falls
            // through to the Genie test below.
            if ((kor.contains("기가") || kor.contains("GIGA")) && !kor.contains("지니"))
                option = OPTION_NET_GIGA;
            else if (kor.contains("TV")) {
                if (kor.contains("캐치온")) {
                    option = OPTION_NET_TV_CATCH;
                }
                else if (kor.contains("프라임")) {
                    option = OPTION_NET_TV_PRIME;
                }
                else if (kor.contains("PLUS") || kor.contains("플러스")) {
                    option = OPTION_NET_TV_SMARTPLUS;
                }
                else if (kor.contains("스마트")) {
                    option = OPTION_NET_TV_SMART;
                }
                else if (kor.contains("베이직")) {
                    option = OPTION_NET_TV_BASIC;
                }
                else if (kor.contains("선택")) {
                    option = OPTION_NET_TV_CHOICE;
                }
                else if (kor.contains("고급형")) {
                    option = OPTION_NET_TV_G14;
                }
                else {
                    option = OPTION_NET_TV;
                }
            }
            else if (kor.contains("UHD")) {
                if (kor.contains("무선") || kor.contains("휴대폰")) {
                    option = OPTION_NET_UHD_MOBILE;
                }
                else {
                    option = OPTION_NET_UHD;
                }
            }
            else if (kor.contains("지니")) {
                if (kor.contains("무선") || kor.contains("휴대폰")) {
                    option = OPTION_NET_GENIE_MOBILE;
                }
                else {
                    option = OPTION_NET_GENIE;
                }
            }
            else if (kor.contains("핵심") && kor.contains("요금")) {
                option = OPTION_NET_CORE;
            }
            else if (kor.contains("무선") || kor.contains("휴대폰")) {
                // Any digit 2 anywhere in the text selects the two-line option; text with 1 or no
                // digit gets the one-line option.
                if (kor.contains("2")) {
                    option = OPTION_NET_MOBILE2;
                }
                else {
                    option = OPTION_NET_MOBILE1;
                }
            }
            else {
                option = OPTION_NET;
            }
        }
        else if (kor.contains("TV") && !kor.contains("CC")) {
            // Internet text with a phone reaches here because the first branch rejected it, e.g.
            // TV plus internet phone gives OPTION_TV_NETTELL.
            if (kor.contains("인터넷") && kor.contains("전화")) {
                option = OPTION_TV_NETTELL;
            }
            else if (kor.contains("무선") || kor.contains("휴대폰")) {
                option = OPTION_TV_MOBILE;
            }
            else if (kor.contains("일반형")) {
                option = OPTION_TV_G;
            }
            else if (kor.contains("캐치온")) {
                option = OPTION_TV_CATCH;
            }
            else if (kor.contains("프라임")) {
                option = OPTION_TV_PRIME;
            }
            else if (kor.contains("PLUS") || kor.contains("플러스")) {
                option = OPTION_TV_SMARTPLUS;
            }
            else if (kor.contains("스마트")) {
                option = OPTION_TV_SMART;
            }
            else if (kor.contains("베이직")) {
                option = OPTION_TV_BASIC;
            }
            else if (kor.contains("선택")) {
                option = OPTION_TV_CHOICE;
            }
            else {
                option = OPTION_TV;
            }
        }
        else if (kor.contains("TV") && kor.contains("CC")) {
            if (kor.contains("IOT") && kor.contains("미니")) {
                option = OPTION_CCTV_MINI_HANAIOT;
            }
            else if (kor.contains("미니")) {
                option = OPTION_CCTV_MINI;
            }
            else
                option = OPTION_CCTV_ALL;

        }
        else if (kor.contains("UHD")) {
            if (kor.contains("2")) {
                option = OPTION_UHD_MOBILE2;
            }
            else if (kor.contains("1")) {
                option = OPTION_UHD_MOBILE1;
            }
            else
                option = OPTION_UHD;
        }
        else if (kor.contains("기가") && kor.contains("지니")) {
            if (kor.contains("1회선"))
                option = OPTION_GENIE_MOBILE1;
            else
                option = OPTION_GENIE;
        }
        else if (kor.contains("핵심") && kor.contains("요금")) {
            option = OPTION_CORE_ONLY;
        }
        else if (kor.contains("전화") && !kor.contains("인터넷")) {
            option = OPTION_TELL;
        }
        else if (kor.contains("전화") && kor.contains("인터넷")) {
            option = OPTION_NETTELL;
        }
        else if (kor.contains("다셋톱") || kor.contains("다셋탑") || kor.contains("다회선")) {
            option = OPTION_MULTI_PRICE;
        }
        else if (kor.contains("무선") || kor.contains("휴대폰")) {
            if (kor.contains("2")) {
                option = OPTION_MOBILE2;
            }
            else if (kor.contains("1")) {
                option = OPTION_MOBILE1;
            }
            else
                option = OPTION_MOBILE;
        }
        else if (kor.contains("홈") && kor.contains("매니저")) {
            option = OPTION_HOMEMANAGER;
        }
        else if (kor.contains("광랜")) {
            option = OPTION_NET_NORMAL;
        }
        else if (kor.contains("500M") && kor.contains("고급형")) {
            option = OPTION_SETTOP_FREE1;
        }
        else if (kor.contains("1G") && kor.contains("고급형")) {
            option = OPTION_SETTOP_FREE2;
        }
        else if (kor.contains("NUGU")) {
            option = OPTION_SK_NUGU;
        }

        // Stays OPTION_NULL when no branch matched, including for empty input.
        return option;
    }
}
