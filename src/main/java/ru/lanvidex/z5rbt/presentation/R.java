package ru.lanvidex.z5rbt.presentation;

public final class R {
  private R() {}

  public static final class array {
    public static int config_access_modes=0x7f030000;

    public static int config_locks=0x7f030001;

    public static int config_readers=0x7f030002;

    public static int file_size_units=0x7f030003;

    public static int key_targets=0x7f030004;

    public static int key_types=0x7f030005;

    private array() {}
  }

  public static final class color {
    public static int black=0x7f050002;

    public static int ic_launcher_background=0x7f050005;

    public static int purple_200=0x7f050008;

    public static int purple_500=0x7f050009;

    public static int purple_700=0x7f05000a;

    public static int teal_200=0x7f05000b;

    public static int teal_700=0x7f05000c;

    public static int white=0x7f05000f;

    private color() {}
  }

  public static final class dimen {
    public static int _1000gkdp=0x7f060000;

    public static int _100gkdp=0x7f060001;

    public static int _101gkdp=0x7f060002;

    public static int _102gkdp=0x7f060003;

    public static int _103gkdp=0x7f060004;

    public static int _104gkdp=0x7f060005;

    public static int _105gkdp=0x7f060006;

    public static int _106gkdp=0x7f060007;

    public static int _107gkdp=0x7f060008;

    public static int _108gkdp=0x7f060009;

    public static int _109gkdp=0x7f06000a;

    public static int _10gkdp=0x7f06000b;

    public static int _110gkdp=0x7f06000c;

    public static int _111gkdp=0x7f06000d;

    public static int _112gkdp=0x7f06000e;

    public static int _113gkdp=0x7f06000f;

    public static int _114gkdp=0x7f060010;

    public static int _115gkdp=0x7f060011;

    public static int _116gkdp=0x7f060012;

    public static int _117gkdp=0x7f060013;

    public static int _118gkdp=0x7f060014;

    public static int _119gkdp=0x7f060015;

    public static int _11gkdp=0x7f060016;

    public static int _120gkdp=0x7f060017;

    public static int _121gkdp=0x7f060018;

    public static int _122gkdp=0x7f060019;

    public static int _123gkdp=0x7f06001a;

    public static int _124gkdp=0x7f06001b;

    public static int _125gkdp=0x7f06001c;

    public static int _126gkdp=0x7f06001d;

    public static int _127gkdp=0x7f06001e;

    public static int _128gkdp=0x7f06001f;

    public static int _129gkdp=0x7f060020;

    public static int _12gkdp=0x7f060021;

    public static int _130gkdp=0x7f060022;

    public static int _131gkdp=0x7f060023;

    public static int _132gkdp=0x7f060024;

    public static int _133gkdp=0x7f060025;

    public static int _134gkdp=0x7f060026;

    public static int _135gkdp=0x7f060027;

    public static int _136gkdp=0x7f060028;

    public static int _137gkdp=0x7f060029;

    public static int _138gkdp=0x7f06002a;

    public static int _139gkdp=0x7f06002b;

    public static int _13gkdp=0x7f06002c;

    public static int _140gkdp=0x7f06002d;

    public static int _141gkdp=0x7f06002e;

    public static int _142gkdp=0x7f06002f;

    public static int _143gkdp=0x7f060030;

    public static int _144gkdp=0x7f060031;

    public static int _145gkdp=0x7f060032;

    public static int _146gkdp=0x7f060033;

    public static int _147gkdp=0x7f060034;

    public static int _148gkdp=0x7f060035;

    public static int _149gkdp=0x7f060036;

    public static int _14gkdp=0x7f060037;

    public static int _150gkdp=0x7f060038;

    public static int _151gkdp=0x7f060039;

    public static int _152gkdp=0x7f06003a;

    public static int _153gkdp=0x7f06003b;

    public static int _154gkdp=0x7f06003c;

    public static int _155gkdp=0x7f06003d;

    public static int _156gkdp=0x7f06003e;

    public static int _157gkdp=0x7f06003f;

    public static int _158gkdp=0x7f060040;

    public static int _159gkdp=0x7f060041;

    public static int _15gkdp=0x7f060042;

    public static int _160gkdp=0x7f060043;

    public static int _161gkdp=0x7f060044;

    public static int _162gkdp=0x7f060045;

    public static int _163gkdp=0x7f060046;

    public static int _164gkdp=0x7f060047;

    public static int _165gkdp=0x7f060048;

    public static int _166gkdp=0x7f060049;

    public static int _167gkdp=0x7f06004a;

    public static int _168gkdp=0x7f06004b;

    public static int _169gkdp=0x7f06004c;

    public static int _16gkdp=0x7f06004d;

    public static int _170gkdp=0x7f06004e;

    public static int _171gkdp=0x7f06004f;

    public static int _172gkdp=0x7f060050;

    public static int _173gkdp=0x7f060051;

    public static int _174gkdp=0x7f060052;

    public static int _175gkdp=0x7f060053;

    public static int _176gkdp=0x7f060054;

    public static int _177gkdp=0x7f060055;

    public static int _178gkdp=0x7f060056;

    public static int _179gkdp=0x7f060057;

    public static int _17gkdp=0x7f060058;

    public static int _180gkdp=0x7f060059;

    public static int _181gkdp=0x7f06005a;

    public static int _182gkdp=0x7f06005b;

    public static int _183gkdp=0x7f06005c;

    public static int _184gkdp=0x7f06005d;

    public static int _185gkdp=0x7f06005e;

    public static int _186gkdp=0x7f06005f;

    public static int _187gkdp=0x7f060060;

    public static int _188gkdp=0x7f060061;

    public static int _189gkdp=0x7f060062;

    public static int _18gkdp=0x7f060063;

    public static int _190gkdp=0x7f060064;

    public static int _191gkdp=0x7f060065;

    public static int _192gkdp=0x7f060066;

    public static int _193gkdp=0x7f060067;

    public static int _194gkdp=0x7f060068;

    public static int _195gkdp=0x7f060069;

    public static int _196gkdp=0x7f06006a;

    public static int _197gkdp=0x7f06006b;

    public static int _198gkdp=0x7f06006c;

    public static int _199gkdp=0x7f06006d;

    public static int _19gkdp=0x7f06006e;

    public static int _1gkdp=0x7f06006f;

    public static int _200gkdp=0x7f060070;

    public static int _201gkdp=0x7f060071;

    public static int _202gkdp=0x7f060072;

    public static int _203gkdp=0x7f060073;

    public static int _204gkdp=0x7f060074;

    public static int _205gkdp=0x7f060075;

    public static int _206gkdp=0x7f060076;

    public static int _207gkdp=0x7f060077;

    public static int _208gkdp=0x7f060078;

    public static int _209gkdp=0x7f060079;

    public static int _20gkdp=0x7f06007a;

    public static int _210gkdp=0x7f06007b;

    public static int _211gkdp=0x7f06007c;

    public static int _212gkdp=0x7f06007d;

    public static int _213gkdp=0x7f06007e;

    public static int _214gkdp=0x7f06007f;

    public static int _215gkdp=0x7f060080;

    public static int _216gkdp=0x7f060081;

    public static int _217gkdp=0x7f060082;

    public static int _218gkdp=0x7f060083;

    public static int _219gkdp=0x7f060084;

    public static int _21gkdp=0x7f060085;

    public static int _220gkdp=0x7f060086;

    public static int _221gkdp=0x7f060087;

    public static int _222gkdp=0x7f060088;

    public static int _223gkdp=0x7f060089;

    public static int _224gkdp=0x7f06008a;

    public static int _225gkdp=0x7f06008b;

    public static int _226gkdp=0x7f06008c;

    public static int _227gkdp=0x7f06008d;

    public static int _228gkdp=0x7f06008e;

    public static int _229gkdp=0x7f06008f;

    public static int _22gkdp=0x7f060090;

    public static int _230gkdp=0x7f060091;

    public static int _231gkdp=0x7f060092;

    public static int _232gkdp=0x7f060093;

    public static int _233gkdp=0x7f060094;

    public static int _234gkdp=0x7f060095;

    public static int _235gkdp=0x7f060096;

    public static int _236gkdp=0x7f060097;

    public static int _237gkdp=0x7f060098;

    public static int _238gkdp=0x7f060099;

    public static int _239gkdp=0x7f06009a;

    public static int _23gkdp=0x7f06009b;

    public static int _240gkdp=0x7f06009c;

    public static int _241gkdp=0x7f06009d;

    public static int _242gkdp=0x7f06009e;

    public static int _243gkdp=0x7f06009f;

    public static int _244gkdp=0x7f0600a0;

    public static int _245gkdp=0x7f0600a1;

    public static int _246gkdp=0x7f0600a2;

    public static int _247gkdp=0x7f0600a3;

    public static int _248gkdp=0x7f0600a4;

    public static int _249gkdp=0x7f0600a5;

    public static int _24gkdp=0x7f0600a6;

    public static int _250gkdp=0x7f0600a7;

    public static int _251gkdp=0x7f0600a8;

    public static int _252gkdp=0x7f0600a9;

    public static int _253gkdp=0x7f0600aa;

    public static int _254gkdp=0x7f0600ab;

    public static int _255gkdp=0x7f0600ac;

    public static int _256gkdp=0x7f0600ad;

    public static int _257gkdp=0x7f0600ae;

    public static int _258gkdp=0x7f0600af;

    public static int _259gkdp=0x7f0600b0;

    public static int _25gkdp=0x7f0600b1;

    public static int _260gkdp=0x7f0600b2;

    public static int _261gkdp=0x7f0600b3;

    public static int _262gkdp=0x7f0600b4;

    public static int _263gkdp=0x7f0600b5;

    public static int _264gkdp=0x7f0600b6;

    public static int _265gkdp=0x7f0600b7;

    public static int _266gkdp=0x7f0600b8;

    public static int _267gkdp=0x7f0600b9;

    public static int _268gkdp=0x7f0600ba;

    public static int _269gkdp=0x7f0600bb;

    public static int _26gkdp=0x7f0600bc;

    public static int _270gkdp=0x7f0600bd;

    public static int _271gkdp=0x7f0600be;

    public static int _272gkdp=0x7f0600bf;

    public static int _273gkdp=0x7f0600c0;

    public static int _274gkdp=0x7f0600c1;

    public static int _275gkdp=0x7f0600c2;

    public static int _276gkdp=0x7f0600c3;

    public static int _277gkdp=0x7f0600c4;

    public static int _278gkdp=0x7f0600c5;

    public static int _279gkdp=0x7f0600c6;

    public static int _27gkdp=0x7f0600c7;

    public static int _280gkdp=0x7f0600c8;

    public static int _281gkdp=0x7f0600c9;

    public static int _282gkdp=0x7f0600ca;

    public static int _283gkdp=0x7f0600cb;

    public static int _284gkdp=0x7f0600cc;

    public static int _285gkdp=0x7f0600cd;

    public static int _286gkdp=0x7f0600ce;

    public static int _287gkdp=0x7f0600cf;

    public static int _288gkdp=0x7f0600d0;

    public static int _289gkdp=0x7f0600d1;

    public static int _28gkdp=0x7f0600d2;

    public static int _290gkdp=0x7f0600d3;

    public static int _291gkdp=0x7f0600d4;

    public static int _292gkdp=0x7f0600d5;

    public static int _293gkdp=0x7f0600d6;

    public static int _294gkdp=0x7f0600d7;

    public static int _295gkdp=0x7f0600d8;

    public static int _296gkdp=0x7f0600d9;

    public static int _297gkdp=0x7f0600da;

    public static int _298gkdp=0x7f0600db;

    public static int _299gkdp=0x7f0600dc;

    public static int _29gkdp=0x7f0600dd;

    public static int _2gkdp=0x7f0600de;

    public static int _300gkdp=0x7f0600df;

    public static int _301gkdp=0x7f0600e0;

    public static int _302gkdp=0x7f0600e1;

    public static int _303gkdp=0x7f0600e2;

    public static int _304gkdp=0x7f0600e3;

    public static int _305gkdp=0x7f0600e4;

    public static int _306gkdp=0x7f0600e5;

    public static int _307gkdp=0x7f0600e6;

    public static int _308gkdp=0x7f0600e7;

    public static int _309gkdp=0x7f0600e8;

    public static int _30gkdp=0x7f0600e9;

    public static int _310gkdp=0x7f0600ea;

    public static int _311gkdp=0x7f0600eb;

    public static int _312gkdp=0x7f0600ec;

    public static int _313gkdp=0x7f0600ed;

    public static int _314gkdp=0x7f0600ee;

    public static int _315gkdp=0x7f0600ef;

    public static int _316gkdp=0x7f0600f0;

    public static int _317gkdp=0x7f0600f1;

    public static int _318gkdp=0x7f0600f2;

    public static int _319gkdp=0x7f0600f3;

    public static int _31gkdp=0x7f0600f4;

    public static int _320gkdp=0x7f0600f5;

    public static int _321gkdp=0x7f0600f6;

    public static int _322gkdp=0x7f0600f7;

    public static int _323gkdp=0x7f0600f8;

    public static int _324gkdp=0x7f0600f9;

    public static int _325gkdp=0x7f0600fa;

    public static int _326gkdp=0x7f0600fb;

    public static int _327gkdp=0x7f0600fc;

    public static int _328gkdp=0x7f0600fd;

    public static int _329gkdp=0x7f0600fe;

    public static int _32gkdp=0x7f0600ff;

    public static int _330gkdp=0x7f060100;

    public static int _331gkdp=0x7f060101;

    public static int _332gkdp=0x7f060102;

    public static int _333gkdp=0x7f060103;

    public static int _334gkdp=0x7f060104;

    public static int _335gkdp=0x7f060105;

    public static int _336gkdp=0x7f060106;

    public static int _337gkdp=0x7f060107;

    public static int _338gkdp=0x7f060108;

    public static int _339gkdp=0x7f060109;

    public static int _33gkdp=0x7f06010a;

    public static int _340gkdp=0x7f06010b;

    public static int _341gkdp=0x7f06010c;

    public static int _342gkdp=0x7f06010d;

    public static int _343gkdp=0x7f06010e;

    public static int _344gkdp=0x7f06010f;

    public static int _345gkdp=0x7f060110;

    public static int _346gkdp=0x7f060111;

    public static int _347gkdp=0x7f060112;

    public static int _348gkdp=0x7f060113;

    public static int _349gkdp=0x7f060114;

    public static int _34gkdp=0x7f060115;

    public static int _350gkdp=0x7f060116;

    public static int _351gkdp=0x7f060117;

    public static int _352gkdp=0x7f060118;

    public static int _353gkdp=0x7f060119;

    public static int _354gkdp=0x7f06011a;

    public static int _355gkdp=0x7f06011b;

    public static int _356gkdp=0x7f06011c;

    public static int _357gkdp=0x7f06011d;

    public static int _358gkdp=0x7f06011e;

    public static int _359gkdp=0x7f06011f;

    public static int _35gkdp=0x7f060120;

    public static int _360gkdp=0x7f060121;

    public static int _361gkdp=0x7f060122;

    public static int _362gkdp=0x7f060123;

    public static int _363gkdp=0x7f060124;

    public static int _364gkdp=0x7f060125;

    public static int _365gkdp=0x7f060126;

    public static int _366gkdp=0x7f060127;

    public static int _367gkdp=0x7f060128;

    public static int _368gkdp=0x7f060129;

    public static int _369gkdp=0x7f06012a;

    public static int _36gkdp=0x7f06012b;

    public static int _370gkdp=0x7f06012c;

    public static int _371gkdp=0x7f06012d;

    public static int _372gkdp=0x7f06012e;

    public static int _373gkdp=0x7f06012f;

    public static int _374gkdp=0x7f060130;

    public static int _375gkdp=0x7f060131;

    public static int _376gkdp=0x7f060132;

    public static int _377gkdp=0x7f060133;

    public static int _378gkdp=0x7f060134;

    public static int _379gkdp=0x7f060135;

    public static int _37gkdp=0x7f060136;

    public static int _380gkdp=0x7f060137;

    public static int _381gkdp=0x7f060138;

    public static int _382gkdp=0x7f060139;

    public static int _383gkdp=0x7f06013a;

    public static int _384gkdp=0x7f06013b;

    public static int _385gkdp=0x7f06013c;

    public static int _386gkdp=0x7f06013d;

    public static int _387gkdp=0x7f06013e;

    public static int _388gkdp=0x7f06013f;

    public static int _389gkdp=0x7f060140;

    public static int _38gkdp=0x7f060141;

    public static int _390gkdp=0x7f060142;

    public static int _391gkdp=0x7f060143;

    public static int _392gkdp=0x7f060144;

    public static int _393gkdp=0x7f060145;

    public static int _394gkdp=0x7f060146;

    public static int _395gkdp=0x7f060147;

    public static int _396gkdp=0x7f060148;

    public static int _397gkdp=0x7f060149;

    public static int _398gkdp=0x7f06014a;

    public static int _399gkdp=0x7f06014b;

    public static int _39gkdp=0x7f06014c;

    public static int _3gkdp=0x7f06014d;

    public static int _400gkdp=0x7f06014e;

    public static int _401gkdp=0x7f06014f;

    public static int _402gkdp=0x7f060150;

    public static int _403gkdp=0x7f060151;

    public static int _404gkdp=0x7f060152;

    public static int _405gkdp=0x7f060153;

    public static int _406gkdp=0x7f060154;

    public static int _407gkdp=0x7f060155;

    public static int _408gkdp=0x7f060156;

    public static int _409gkdp=0x7f060157;

    public static int _40gkdp=0x7f060158;

    public static int _410gkdp=0x7f060159;

    public static int _411gkdp=0x7f06015a;

    public static int _412gkdp=0x7f06015b;

    public static int _413gkdp=0x7f06015c;

    public static int _414gkdp=0x7f06015d;

    public static int _415gkdp=0x7f06015e;

    public static int _416gkdp=0x7f06015f;

    public static int _417gkdp=0x7f060160;

    public static int _418gkdp=0x7f060161;

    public static int _419gkdp=0x7f060162;

    public static int _41gkdp=0x7f060163;

    public static int _420gkdp=0x7f060164;

    public static int _421gkdp=0x7f060165;

    public static int _422gkdp=0x7f060166;

    public static int _423gkdp=0x7f060167;

    public static int _424gkdp=0x7f060168;

    public static int _425gkdp=0x7f060169;

    public static int _426gkdp=0x7f06016a;

    public static int _427gkdp=0x7f06016b;

    public static int _428gkdp=0x7f06016c;

    public static int _429gkdp=0x7f06016d;

    public static int _42gkdp=0x7f06016e;

    public static int _430gkdp=0x7f06016f;

    public static int _431gkdp=0x7f060170;

    public static int _432gkdp=0x7f060171;

    public static int _433gkdp=0x7f060172;

    public static int _434gkdp=0x7f060173;

    public static int _435gkdp=0x7f060174;

    public static int _436gkdp=0x7f060175;

    public static int _437gkdp=0x7f060176;

    public static int _438gkdp=0x7f060177;

    public static int _439gkdp=0x7f060178;

    public static int _43gkdp=0x7f060179;

    public static int _440gkdp=0x7f06017a;

    public static int _441gkdp=0x7f06017b;

    public static int _442gkdp=0x7f06017c;

    public static int _443gkdp=0x7f06017d;

    public static int _444gkdp=0x7f06017e;

    public static int _445gkdp=0x7f06017f;

    public static int _446gkdp=0x7f060180;

    public static int _447gkdp=0x7f060181;

    public static int _448gkdp=0x7f060182;

    public static int _449gkdp=0x7f060183;

    public static int _44gkdp=0x7f060184;

    public static int _450gkdp=0x7f060185;

    public static int _451gkdp=0x7f060186;

    public static int _452gkdp=0x7f060187;

    public static int _453gkdp=0x7f060188;

    public static int _454gkdp=0x7f060189;

    public static int _455gkdp=0x7f06018a;

    public static int _456gkdp=0x7f06018b;

    public static int _457gkdp=0x7f06018c;

    public static int _458gkdp=0x7f06018d;

    public static int _459gkdp=0x7f06018e;

    public static int _45gkdp=0x7f06018f;

    public static int _460gkdp=0x7f060190;

    public static int _461gkdp=0x7f060191;

    public static int _462gkdp=0x7f060192;

    public static int _463gkdp=0x7f060193;

    public static int _464gkdp=0x7f060194;

    public static int _465gkdp=0x7f060195;

    public static int _466gkdp=0x7f060196;

    public static int _467gkdp=0x7f060197;

    public static int _468gkdp=0x7f060198;

    public static int _469gkdp=0x7f060199;

    public static int _46gkdp=0x7f06019a;

    public static int _470gkdp=0x7f06019b;

    public static int _471gkdp=0x7f06019c;

    public static int _472gkdp=0x7f06019d;

    public static int _473gkdp=0x7f06019e;

    public static int _474gkdp=0x7f06019f;

    public static int _475gkdp=0x7f0601a0;

    public static int _476gkdp=0x7f0601a1;

    public static int _477gkdp=0x7f0601a2;

    public static int _478gkdp=0x7f0601a3;

    public static int _479gkdp=0x7f0601a4;

    public static int _47gkdp=0x7f0601a5;

    public static int _480gkdp=0x7f0601a6;

    public static int _481gkdp=0x7f0601a7;

    public static int _482gkdp=0x7f0601a8;

    public static int _483gkdp=0x7f0601a9;

    public static int _484gkdp=0x7f0601aa;

    public static int _485gkdp=0x7f0601ab;

    public static int _486gkdp=0x7f0601ac;

    public static int _487gkdp=0x7f0601ad;

    public static int _488gkdp=0x7f0601ae;

    public static int _489gkdp=0x7f0601af;

    public static int _48gkdp=0x7f0601b0;

    public static int _490gkdp=0x7f0601b1;

    public static int _491gkdp=0x7f0601b2;

    public static int _492gkdp=0x7f0601b3;

    public static int _493gkdp=0x7f0601b4;

    public static int _494gkdp=0x7f0601b5;

    public static int _495gkdp=0x7f0601b6;

    public static int _496gkdp=0x7f0601b7;

    public static int _497gkdp=0x7f0601b8;

    public static int _498gkdp=0x7f0601b9;

    public static int _499gkdp=0x7f0601ba;

    public static int _49gkdp=0x7f0601bb;

    public static int _4gkdp=0x7f0601bc;

    public static int _500gkdp=0x7f0601bd;

    public static int _501gkdp=0x7f0601be;

    public static int _502gkdp=0x7f0601bf;

    public static int _503gkdp=0x7f0601c0;

    public static int _504gkdp=0x7f0601c1;

    public static int _505gkdp=0x7f0601c2;

    public static int _506gkdp=0x7f0601c3;

    public static int _507gkdp=0x7f0601c4;

    public static int _508gkdp=0x7f0601c5;

    public static int _509gkdp=0x7f0601c6;

    public static int _50gkdp=0x7f0601c7;

    public static int _510gkdp=0x7f0601c8;

    public static int _511gkdp=0x7f0601c9;

    public static int _512gkdp=0x7f0601ca;

    public static int _513gkdp=0x7f0601cb;

    public static int _514gkdp=0x7f0601cc;

    public static int _515gkdp=0x7f0601cd;

    public static int _516gkdp=0x7f0601ce;

    public static int _517gkdp=0x7f0601cf;

    public static int _518gkdp=0x7f0601d0;

    public static int _519gkdp=0x7f0601d1;

    public static int _51gkdp=0x7f0601d2;

    public static int _520gkdp=0x7f0601d3;

    public static int _521gkdp=0x7f0601d4;

    public static int _522gkdp=0x7f0601d5;

    public static int _523gkdp=0x7f0601d6;

    public static int _524gkdp=0x7f0601d7;

    public static int _525gkdp=0x7f0601d8;

    public static int _526gkdp=0x7f0601d9;

    public static int _527gkdp=0x7f0601da;

    public static int _528gkdp=0x7f0601db;

    public static int _529gkdp=0x7f0601dc;

    public static int _52gkdp=0x7f0601dd;

    public static int _530gkdp=0x7f0601de;

    public static int _531gkdp=0x7f0601df;

    public static int _532gkdp=0x7f0601e0;

    public static int _533gkdp=0x7f0601e1;

    public static int _534gkdp=0x7f0601e2;

    public static int _535gkdp=0x7f0601e3;

    public static int _536gkdp=0x7f0601e4;

    public static int _537gkdp=0x7f0601e5;

    public static int _538gkdp=0x7f0601e6;

    public static int _539gkdp=0x7f0601e7;

    public static int _53gkdp=0x7f0601e8;

    public static int _540gkdp=0x7f0601e9;

    public static int _541gkdp=0x7f0601ea;

    public static int _542gkdp=0x7f0601eb;

    public static int _543gkdp=0x7f0601ec;

    public static int _544gkdp=0x7f0601ed;

    public static int _545gkdp=0x7f0601ee;

    public static int _546gkdp=0x7f0601ef;

    public static int _547gkdp=0x7f0601f0;

    public static int _548gkdp=0x7f0601f1;

    public static int _549gkdp=0x7f0601f2;

    public static int _54gkdp=0x7f0601f3;

    public static int _550gkdp=0x7f0601f4;

    public static int _551gkdp=0x7f0601f5;

    public static int _552gkdp=0x7f0601f6;

    public static int _553gkdp=0x7f0601f7;

    public static int _554gkdp=0x7f0601f8;

    public static int _555gkdp=0x7f0601f9;

    public static int _556gkdp=0x7f0601fa;

    public static int _557gkdp=0x7f0601fb;

    public static int _558gkdp=0x7f0601fc;

    public static int _559gkdp=0x7f0601fd;

    public static int _55gkdp=0x7f0601fe;

    public static int _560gkdp=0x7f0601ff;

    public static int _561gkdp=0x7f060200;

    public static int _562gkdp=0x7f060201;

    public static int _563gkdp=0x7f060202;

    public static int _564gkdp=0x7f060203;

    public static int _565gkdp=0x7f060204;

    public static int _566gkdp=0x7f060205;

    public static int _567gkdp=0x7f060206;

    public static int _568gkdp=0x7f060207;

    public static int _569gkdp=0x7f060208;

    public static int _56gkdp=0x7f060209;

    public static int _570gkdp=0x7f06020a;

    public static int _571gkdp=0x7f06020b;

    public static int _572gkdp=0x7f06020c;

    public static int _573gkdp=0x7f06020d;

    public static int _574gkdp=0x7f06020e;

    public static int _575gkdp=0x7f06020f;

    public static int _576gkdp=0x7f060210;

    public static int _577gkdp=0x7f060211;

    public static int _578gkdp=0x7f060212;

    public static int _579gkdp=0x7f060213;

    public static int _57gkdp=0x7f060214;

    public static int _580gkdp=0x7f060215;

    public static int _581gkdp=0x7f060216;

    public static int _582gkdp=0x7f060217;

    public static int _583gkdp=0x7f060218;

    public static int _584gkdp=0x7f060219;

    public static int _585gkdp=0x7f06021a;

    public static int _586gkdp=0x7f06021b;

    public static int _587gkdp=0x7f06021c;

    public static int _588gkdp=0x7f06021d;

    public static int _589gkdp=0x7f06021e;

    public static int _58gkdp=0x7f06021f;

    public static int _590gkdp=0x7f060220;

    public static int _591gkdp=0x7f060221;

    public static int _592gkdp=0x7f060222;

    public static int _593gkdp=0x7f060223;

    public static int _594gkdp=0x7f060224;

    public static int _595gkdp=0x7f060225;

    public static int _596gkdp=0x7f060226;

    public static int _597gkdp=0x7f060227;

    public static int _598gkdp=0x7f060228;

    public static int _599gkdp=0x7f060229;

    public static int _59gkdp=0x7f06022a;

    public static int _5gkdp=0x7f06022b;

    public static int _600gkdp=0x7f06022c;

    public static int _601gkdp=0x7f06022d;

    public static int _602gkdp=0x7f06022e;

    public static int _603gkdp=0x7f06022f;

    public static int _604gkdp=0x7f060230;

    public static int _605gkdp=0x7f060231;

    public static int _606gkdp=0x7f060232;

    public static int _607gkdp=0x7f060233;

    public static int _608gkdp=0x7f060234;

    public static int _609gkdp=0x7f060235;

    public static int _60gkdp=0x7f060236;

    public static int _610gkdp=0x7f060237;

    public static int _611gkdp=0x7f060238;

    public static int _612gkdp=0x7f060239;

    public static int _613gkdp=0x7f06023a;

    public static int _614gkdp=0x7f06023b;

    public static int _615gkdp=0x7f06023c;

    public static int _616gkdp=0x7f06023d;

    public static int _617gkdp=0x7f06023e;

    public static int _618gkdp=0x7f06023f;

    public static int _619gkdp=0x7f060240;

    public static int _61gkdp=0x7f060241;

    public static int _620gkdp=0x7f060242;

    public static int _621gkdp=0x7f060243;

    public static int _622gkdp=0x7f060244;

    public static int _623gkdp=0x7f060245;

    public static int _624gkdp=0x7f060246;

    public static int _625gkdp=0x7f060247;

    public static int _626gkdp=0x7f060248;

    public static int _627gkdp=0x7f060249;

    public static int _628gkdp=0x7f06024a;

    public static int _629gkdp=0x7f06024b;

    public static int _62gkdp=0x7f06024c;

    public static int _630gkdp=0x7f06024d;

    public static int _631gkdp=0x7f06024e;

    public static int _632gkdp=0x7f06024f;

    public static int _633gkdp=0x7f060250;

    public static int _634gkdp=0x7f060251;

    public static int _635gkdp=0x7f060252;

    public static int _636gkdp=0x7f060253;

    public static int _637gkdp=0x7f060254;

    public static int _638gkdp=0x7f060255;

    public static int _639gkdp=0x7f060256;

    public static int _63gkdp=0x7f060257;

    public static int _640gkdp=0x7f060258;

    public static int _641gkdp=0x7f060259;

    public static int _642gkdp=0x7f06025a;

    public static int _643gkdp=0x7f06025b;

    public static int _644gkdp=0x7f06025c;

    public static int _645gkdp=0x7f06025d;

    public static int _646gkdp=0x7f06025e;

    public static int _647gkdp=0x7f06025f;

    public static int _648gkdp=0x7f060260;

    public static int _649gkdp=0x7f060261;

    public static int _64gkdp=0x7f060262;

    public static int _650gkdp=0x7f060263;

    public static int _651gkdp=0x7f060264;

    public static int _652gkdp=0x7f060265;

    public static int _653gkdp=0x7f060266;

    public static int _654gkdp=0x7f060267;

    public static int _655gkdp=0x7f060268;

    public static int _656gkdp=0x7f060269;

    public static int _657gkdp=0x7f06026a;

    public static int _658gkdp=0x7f06026b;

    public static int _659gkdp=0x7f06026c;

    public static int _65gkdp=0x7f06026d;

    public static int _660gkdp=0x7f06026e;

    public static int _661gkdp=0x7f06026f;

    public static int _662gkdp=0x7f060270;

    public static int _663gkdp=0x7f060271;

    public static int _664gkdp=0x7f060272;

    public static int _665gkdp=0x7f060273;

    public static int _666gkdp=0x7f060274;

    public static int _667gkdp=0x7f060275;

    public static int _668gkdp=0x7f060276;

    public static int _669gkdp=0x7f060277;

    public static int _66gkdp=0x7f060278;

    public static int _670gkdp=0x7f060279;

    public static int _671gkdp=0x7f06027a;

    public static int _672gkdp=0x7f06027b;

    public static int _673gkdp=0x7f06027c;

    public static int _674gkdp=0x7f06027d;

    public static int _675gkdp=0x7f06027e;

    public static int _676gkdp=0x7f06027f;

    public static int _677gkdp=0x7f060280;

    public static int _678gkdp=0x7f060281;

    public static int _679gkdp=0x7f060282;

    public static int _67gkdp=0x7f060283;

    public static int _680gkdp=0x7f060284;

    public static int _681gkdp=0x7f060285;

    public static int _682gkdp=0x7f060286;

    public static int _683gkdp=0x7f060287;

    public static int _684gkdp=0x7f060288;

    public static int _685gkdp=0x7f060289;

    public static int _686gkdp=0x7f06028a;

    public static int _687gkdp=0x7f06028b;

    public static int _688gkdp=0x7f06028c;

    public static int _689gkdp=0x7f06028d;

    public static int _68gkdp=0x7f06028e;

    public static int _690gkdp=0x7f06028f;

    public static int _691gkdp=0x7f060290;

    public static int _692gkdp=0x7f060291;

    public static int _693gkdp=0x7f060292;

    public static int _694gkdp=0x7f060293;

    public static int _695gkdp=0x7f060294;

    public static int _696gkdp=0x7f060295;

    public static int _697gkdp=0x7f060296;

    public static int _698gkdp=0x7f060297;

    public static int _699gkdp=0x7f060298;

    public static int _69gkdp=0x7f060299;

    public static int _6gkdp=0x7f06029a;

    public static int _700gkdp=0x7f06029b;

    public static int _701gkdp=0x7f06029c;

    public static int _702gkdp=0x7f06029d;

    public static int _703gkdp=0x7f06029e;

    public static int _704gkdp=0x7f06029f;

    public static int _705gkdp=0x7f0602a0;

    public static int _706gkdp=0x7f0602a1;

    public static int _707gkdp=0x7f0602a2;

    public static int _708gkdp=0x7f0602a3;

    public static int _709gkdp=0x7f0602a4;

    public static int _70gkdp=0x7f0602a5;

    public static int _710gkdp=0x7f0602a6;

    public static int _711gkdp=0x7f0602a7;

    public static int _712gkdp=0x7f0602a8;

    public static int _713gkdp=0x7f0602a9;

    public static int _714gkdp=0x7f0602aa;

    public static int _715gkdp=0x7f0602ab;

    public static int _716gkdp=0x7f0602ac;

    public static int _717gkdp=0x7f0602ad;

    public static int _718gkdp=0x7f0602ae;

    public static int _719gkdp=0x7f0602af;

    public static int _71gkdp=0x7f0602b0;

    public static int _720gkdp=0x7f0602b1;

    public static int _721gkdp=0x7f0602b2;

    public static int _722gkdp=0x7f0602b3;

    public static int _723gkdp=0x7f0602b4;

    public static int _724gkdp=0x7f0602b5;

    public static int _725gkdp=0x7f0602b6;

    public static int _726gkdp=0x7f0602b7;

    public static int _727gkdp=0x7f0602b8;

    public static int _728gkdp=0x7f0602b9;

    public static int _729gkdp=0x7f0602ba;

    public static int _72gkdp=0x7f0602bb;

    public static int _730gkdp=0x7f0602bc;

    public static int _731gkdp=0x7f0602bd;

    public static int _732gkdp=0x7f0602be;

    public static int _733gkdp=0x7f0602bf;

    public static int _734gkdp=0x7f0602c0;

    public static int _735gkdp=0x7f0602c1;

    public static int _736gkdp=0x7f0602c2;

    public static int _737gkdp=0x7f0602c3;

    public static int _738gkdp=0x7f0602c4;

    public static int _739gkdp=0x7f0602c5;

    public static int _73gkdp=0x7f0602c6;

    public static int _740gkdp=0x7f0602c7;

    public static int _741gkdp=0x7f0602c8;

    public static int _742gkdp=0x7f0602c9;

    public static int _743gkdp=0x7f0602ca;

    public static int _744gkdp=0x7f0602cb;

    public static int _745gkdp=0x7f0602cc;

    public static int _746gkdp=0x7f0602cd;

    public static int _747gkdp=0x7f0602ce;

    public static int _748gkdp=0x7f0602cf;

    public static int _749gkdp=0x7f0602d0;

    public static int _74gkdp=0x7f0602d1;

    public static int _750gkdp=0x7f0602d2;

    public static int _751gkdp=0x7f0602d3;

    public static int _752gkdp=0x7f0602d4;

    public static int _753gkdp=0x7f0602d5;

    public static int _754gkdp=0x7f0602d6;

    public static int _755gkdp=0x7f0602d7;

    public static int _756gkdp=0x7f0602d8;

    public static int _757gkdp=0x7f0602d9;

    public static int _758gkdp=0x7f0602da;

    public static int _759gkdp=0x7f0602db;

    public static int _75gkdp=0x7f0602dc;

    public static int _760gkdp=0x7f0602dd;

    public static int _761gkdp=0x7f0602de;

    public static int _762gkdp=0x7f0602df;

    public static int _763gkdp=0x7f0602e0;

    public static int _764gkdp=0x7f0602e1;

    public static int _765gkdp=0x7f0602e2;

    public static int _766gkdp=0x7f0602e3;

    public static int _767gkdp=0x7f0602e4;

    public static int _768gkdp=0x7f0602e5;

    public static int _769gkdp=0x7f0602e6;

    public static int _76gkdp=0x7f0602e7;

    public static int _770gkdp=0x7f0602e8;

    public static int _771gkdp=0x7f0602e9;

    public static int _772gkdp=0x7f0602ea;

    public static int _773gkdp=0x7f0602eb;

    public static int _774gkdp=0x7f0602ec;

    public static int _775gkdp=0x7f0602ed;

    public static int _776gkdp=0x7f0602ee;

    public static int _777gkdp=0x7f0602ef;

    public static int _778gkdp=0x7f0602f0;

    public static int _779gkdp=0x7f0602f1;

    public static int _77gkdp=0x7f0602f2;

    public static int _780gkdp=0x7f0602f3;

    public static int _781gkdp=0x7f0602f4;

    public static int _782gkdp=0x7f0602f5;

    public static int _783gkdp=0x7f0602f6;

    public static int _784gkdp=0x7f0602f7;

    public static int _785gkdp=0x7f0602f8;

    public static int _786gkdp=0x7f0602f9;

    public static int _787gkdp=0x7f0602fa;

    public static int _788gkdp=0x7f0602fb;

    public static int _789gkdp=0x7f0602fc;

    public static int _78gkdp=0x7f0602fd;

    public static int _790gkdp=0x7f0602fe;

    public static int _791gkdp=0x7f0602ff;

    public static int _792gkdp=0x7f060300;

    public static int _793gkdp=0x7f060301;

    public static int _794gkdp=0x7f060302;

    public static int _795gkdp=0x7f060303;

    public static int _796gkdp=0x7f060304;

    public static int _797gkdp=0x7f060305;

    public static int _798gkdp=0x7f060306;

    public static int _799gkdp=0x7f060307;

    public static int _79gkdp=0x7f060308;

    public static int _7gkdp=0x7f060309;

    public static int _800gkdp=0x7f06030a;

    public static int _801gkdp=0x7f06030b;

    public static int _802gkdp=0x7f06030c;

    public static int _803gkdp=0x7f06030d;

    public static int _804gkdp=0x7f06030e;

    public static int _805gkdp=0x7f06030f;

    public static int _806gkdp=0x7f060310;

    public static int _807gkdp=0x7f060311;

    public static int _808gkdp=0x7f060312;

    public static int _809gkdp=0x7f060313;

    public static int _80gkdp=0x7f060314;

    public static int _810gkdp=0x7f060315;

    public static int _811gkdp=0x7f060316;

    public static int _812gkdp=0x7f060317;

    public static int _813gkdp=0x7f060318;

    public static int _814gkdp=0x7f060319;

    public static int _815gkdp=0x7f06031a;

    public static int _816gkdp=0x7f06031b;

    public static int _817gkdp=0x7f06031c;

    public static int _818gkdp=0x7f06031d;

    public static int _819gkdp=0x7f06031e;

    public static int _81gkdp=0x7f06031f;

    public static int _820gkdp=0x7f060320;

    public static int _821gkdp=0x7f060321;

    public static int _822gkdp=0x7f060322;

    public static int _823gkdp=0x7f060323;

    public static int _824gkdp=0x7f060324;

    public static int _825gkdp=0x7f060325;

    public static int _826gkdp=0x7f060326;

    public static int _827gkdp=0x7f060327;

    public static int _828gkdp=0x7f060328;

    public static int _829gkdp=0x7f060329;

    public static int _82gkdp=0x7f06032a;

    public static int _830gkdp=0x7f06032b;

    public static int _831gkdp=0x7f06032c;

    public static int _832gkdp=0x7f06032d;

    public static int _833gkdp=0x7f06032e;

    public static int _834gkdp=0x7f06032f;

    public static int _835gkdp=0x7f060330;

    public static int _836gkdp=0x7f060331;

    public static int _837gkdp=0x7f060332;

    public static int _838gkdp=0x7f060333;

    public static int _839gkdp=0x7f060334;

    public static int _83gkdp=0x7f060335;

    public static int _840gkdp=0x7f060336;

    public static int _841gkdp=0x7f060337;

    public static int _842gkdp=0x7f060338;

    public static int _843gkdp=0x7f060339;

    public static int _844gkdp=0x7f06033a;

    public static int _845gkdp=0x7f06033b;

    public static int _846gkdp=0x7f06033c;

    public static int _847gkdp=0x7f06033d;

    public static int _848gkdp=0x7f06033e;

    public static int _849gkdp=0x7f06033f;

    public static int _84gkdp=0x7f060340;

    public static int _850gkdp=0x7f060341;

    public static int _851gkdp=0x7f060342;

    public static int _852gkdp=0x7f060343;

    public static int _853gkdp=0x7f060344;

    public static int _854gkdp=0x7f060345;

    public static int _855gkdp=0x7f060346;

    public static int _856gkdp=0x7f060347;

    public static int _857gkdp=0x7f060348;

    public static int _858gkdp=0x7f060349;

    public static int _859gkdp=0x7f06034a;

    public static int _85gkdp=0x7f06034b;

    public static int _860gkdp=0x7f06034c;

    public static int _861gkdp=0x7f06034d;

    public static int _862gkdp=0x7f06034e;

    public static int _863gkdp=0x7f06034f;

    public static int _864gkdp=0x7f060350;

    public static int _865gkdp=0x7f060351;

    public static int _866gkdp=0x7f060352;

    public static int _867gkdp=0x7f060353;

    public static int _868gkdp=0x7f060354;

    public static int _869gkdp=0x7f060355;

    public static int _86gkdp=0x7f060356;

    public static int _870gkdp=0x7f060357;

    public static int _871gkdp=0x7f060358;

    public static int _872gkdp=0x7f060359;

    public static int _873gkdp=0x7f06035a;

    public static int _874gkdp=0x7f06035b;

    public static int _875gkdp=0x7f06035c;

    public static int _876gkdp=0x7f06035d;

    public static int _877gkdp=0x7f06035e;

    public static int _878gkdp=0x7f06035f;

    public static int _879gkdp=0x7f060360;

    public static int _87gkdp=0x7f060361;

    public static int _880gkdp=0x7f060362;

    public static int _881gkdp=0x7f060363;

    public static int _882gkdp=0x7f060364;

    public static int _883gkdp=0x7f060365;

    public static int _884gkdp=0x7f060366;

    public static int _885gkdp=0x7f060367;

    public static int _886gkdp=0x7f060368;

    public static int _887gkdp=0x7f060369;

    public static int _888gkdp=0x7f06036a;

    public static int _889gkdp=0x7f06036b;

    public static int _88gkdp=0x7f06036c;

    public static int _890gkdp=0x7f06036d;

    public static int _891gkdp=0x7f06036e;

    public static int _892gkdp=0x7f06036f;

    public static int _893gkdp=0x7f060370;

    public static int _894gkdp=0x7f060371;

    public static int _895gkdp=0x7f060372;

    public static int _896gkdp=0x7f060373;

    public static int _897gkdp=0x7f060374;

    public static int _898gkdp=0x7f060375;

    public static int _899gkdp=0x7f060376;

    public static int _89gkdp=0x7f060377;

    public static int _8gkdp=0x7f060378;

    public static int _900gkdp=0x7f060379;

    public static int _901gkdp=0x7f06037a;

    public static int _902gkdp=0x7f06037b;

    public static int _903gkdp=0x7f06037c;

    public static int _904gkdp=0x7f06037d;

    public static int _905gkdp=0x7f06037e;

    public static int _906gkdp=0x7f06037f;

    public static int _907gkdp=0x7f060380;

    public static int _908gkdp=0x7f060381;

    public static int _909gkdp=0x7f060382;

    public static int _90gkdp=0x7f060383;

    public static int _910gkdp=0x7f060384;

    public static int _911gkdp=0x7f060385;

    public static int _912gkdp=0x7f060386;

    public static int _913gkdp=0x7f060387;

    public static int _914gkdp=0x7f060388;

    public static int _915gkdp=0x7f060389;

    public static int _916gkdp=0x7f06038a;

    public static int _917gkdp=0x7f06038b;

    public static int _918gkdp=0x7f06038c;

    public static int _919gkdp=0x7f06038d;

    public static int _91gkdp=0x7f06038e;

    public static int _920gkdp=0x7f06038f;

    public static int _921gkdp=0x7f060390;

    public static int _922gkdp=0x7f060391;

    public static int _923gkdp=0x7f060392;

    public static int _924gkdp=0x7f060393;

    public static int _925gkdp=0x7f060394;

    public static int _926gkdp=0x7f060395;

    public static int _927gkdp=0x7f060396;

    public static int _928gkdp=0x7f060397;

    public static int _929gkdp=0x7f060398;

    public static int _92gkdp=0x7f060399;

    public static int _930gkdp=0x7f06039a;

    public static int _931gkdp=0x7f06039b;

    public static int _932gkdp=0x7f06039c;

    public static int _933gkdp=0x7f06039d;

    public static int _934gkdp=0x7f06039e;

    public static int _935gkdp=0x7f06039f;

    public static int _936gkdp=0x7f0603a0;

    public static int _937gkdp=0x7f0603a1;

    public static int _938gkdp=0x7f0603a2;

    public static int _939gkdp=0x7f0603a3;

    public static int _93gkdp=0x7f0603a4;

    public static int _940gkdp=0x7f0603a5;

    public static int _941gkdp=0x7f0603a6;

    public static int _942gkdp=0x7f0603a7;

    public static int _943gkdp=0x7f0603a8;

    public static int _944gkdp=0x7f0603a9;

    public static int _945gkdp=0x7f0603aa;

    public static int _946gkdp=0x7f0603ab;

    public static int _947gkdp=0x7f0603ac;

    public static int _948gkdp=0x7f0603ad;

    public static int _949gkdp=0x7f0603ae;

    public static int _94gkdp=0x7f0603af;

    public static int _950gkdp=0x7f0603b0;

    public static int _951gkdp=0x7f0603b1;

    public static int _952gkdp=0x7f0603b2;

    public static int _953gkdp=0x7f0603b3;

    public static int _954gkdp=0x7f0603b4;

    public static int _955gkdp=0x7f0603b5;

    public static int _956gkdp=0x7f0603b6;

    public static int _957gkdp=0x7f0603b7;

    public static int _958gkdp=0x7f0603b8;

    public static int _959gkdp=0x7f0603b9;

    public static int _95gkdp=0x7f0603ba;

    public static int _960gkdp=0x7f0603bb;

    public static int _961gkdp=0x7f0603bc;

    public static int _962gkdp=0x7f0603bd;

    public static int _963gkdp=0x7f0603be;

    public static int _964gkdp=0x7f0603bf;

    public static int _965gkdp=0x7f0603c0;

    public static int _966gkdp=0x7f0603c1;

    public static int _967gkdp=0x7f0603c2;

    public static int _968gkdp=0x7f0603c3;

    public static int _969gkdp=0x7f0603c4;

    public static int _96gkdp=0x7f0603c5;

    public static int _970gkdp=0x7f0603c6;

    public static int _971gkdp=0x7f0603c7;

    public static int _972gkdp=0x7f0603c8;

    public static int _973gkdp=0x7f0603c9;

    public static int _974gkdp=0x7f0603ca;

    public static int _975gkdp=0x7f0603cb;

    public static int _976gkdp=0x7f0603cc;

    public static int _977gkdp=0x7f0603cd;

    public static int _978gkdp=0x7f0603ce;

    public static int _979gkdp=0x7f0603cf;

    public static int _97gkdp=0x7f0603d0;

    public static int _980gkdp=0x7f0603d1;

    public static int _981gkdp=0x7f0603d2;

    public static int _982gkdp=0x7f0603d3;

    public static int _983gkdp=0x7f0603d4;

    public static int _984gkdp=0x7f0603d5;

    public static int _985gkdp=0x7f0603d6;

    public static int _986gkdp=0x7f0603d7;

    public static int _987gkdp=0x7f0603d8;

    public static int _988gkdp=0x7f0603d9;

    public static int _989gkdp=0x7f0603da;

    public static int _98gkdp=0x7f0603db;

    public static int _990gkdp=0x7f0603dc;

    public static int _991gkdp=0x7f0603dd;

    public static int _992gkdp=0x7f0603de;

    public static int _993gkdp=0x7f0603df;

    public static int _994gkdp=0x7f0603e0;

    public static int _995gkdp=0x7f0603e1;

    public static int _996gkdp=0x7f0603e2;

    public static int _997gkdp=0x7f0603e3;

    public static int _998gkdp=0x7f0603e4;

    public static int _999gkdp=0x7f0603e5;

    public static int _99gkdp=0x7f0603e6;

    public static int _9gkdp=0x7f0603e7;

    public static int _minus1000gkdp=0x7f0603e8;

    public static int _minus100gkdp=0x7f0603e9;

    public static int _minus101gkdp=0x7f0603ea;

    public static int _minus102gkdp=0x7f0603eb;

    public static int _minus103gkdp=0x7f0603ec;

    public static int _minus104gkdp=0x7f0603ed;

    public static int _minus105gkdp=0x7f0603ee;

    public static int _minus106gkdp=0x7f0603ef;

    public static int _minus107gkdp=0x7f0603f0;

    public static int _minus108gkdp=0x7f0603f1;

    public static int _minus109gkdp=0x7f0603f2;

    public static int _minus10gkdp=0x7f0603f3;

    public static int _minus110gkdp=0x7f0603f4;

    public static int _minus111gkdp=0x7f0603f5;

    public static int _minus112gkdp=0x7f0603f6;

    public static int _minus113gkdp=0x7f0603f7;

    public static int _minus114gkdp=0x7f0603f8;

    public static int _minus115gkdp=0x7f0603f9;

    public static int _minus116gkdp=0x7f0603fa;

    public static int _minus117gkdp=0x7f0603fb;

    public static int _minus118gkdp=0x7f0603fc;

    public static int _minus119gkdp=0x7f0603fd;

    public static int _minus11gkdp=0x7f0603fe;

    public static int _minus120gkdp=0x7f0603ff;

    public static int _minus121gkdp=0x7f060400;

    public static int _minus122gkdp=0x7f060401;

    public static int _minus123gkdp=0x7f060402;

    public static int _minus124gkdp=0x7f060403;

    public static int _minus125gkdp=0x7f060404;

    public static int _minus126gkdp=0x7f060405;

    public static int _minus127gkdp=0x7f060406;

    public static int _minus128gkdp=0x7f060407;

    public static int _minus129gkdp=0x7f060408;

    public static int _minus12gkdp=0x7f060409;

    public static int _minus130gkdp=0x7f06040a;

    public static int _minus131gkdp=0x7f06040b;

    public static int _minus132gkdp=0x7f06040c;

    public static int _minus133gkdp=0x7f06040d;

    public static int _minus134gkdp=0x7f06040e;

    public static int _minus135gkdp=0x7f06040f;

    public static int _minus136gkdp=0x7f060410;

    public static int _minus137gkdp=0x7f060411;

    public static int _minus138gkdp=0x7f060412;

    public static int _minus139gkdp=0x7f060413;

    public static int _minus13gkdp=0x7f060414;

    public static int _minus140gkdp=0x7f060415;

    public static int _minus141gkdp=0x7f060416;

    public static int _minus142gkdp=0x7f060417;

    public static int _minus143gkdp=0x7f060418;

    public static int _minus144gkdp=0x7f060419;

    public static int _minus145gkdp=0x7f06041a;

    public static int _minus146gkdp=0x7f06041b;

    public static int _minus147gkdp=0x7f06041c;

    public static int _minus148gkdp=0x7f06041d;

    public static int _minus149gkdp=0x7f06041e;

    public static int _minus14gkdp=0x7f06041f;

    public static int _minus150gkdp=0x7f060420;

    public static int _minus151gkdp=0x7f060421;

    public static int _minus152gkdp=0x7f060422;

    public static int _minus153gkdp=0x7f060423;

    public static int _minus154gkdp=0x7f060424;

    public static int _minus155gkdp=0x7f060425;

    public static int _minus156gkdp=0x7f060426;

    public static int _minus157gkdp=0x7f060427;

    public static int _minus158gkdp=0x7f060428;

    public static int _minus159gkdp=0x7f060429;

    public static int _minus15gkdp=0x7f06042a;

    public static int _minus160gkdp=0x7f06042b;

    public static int _minus161gkdp=0x7f06042c;

    public static int _minus162gkdp=0x7f06042d;

    public static int _minus163gkdp=0x7f06042e;

    public static int _minus164gkdp=0x7f06042f;

    public static int _minus165gkdp=0x7f060430;

    public static int _minus166gkdp=0x7f060431;

    public static int _minus167gkdp=0x7f060432;

    public static int _minus168gkdp=0x7f060433;

    public static int _minus169gkdp=0x7f060434;

    public static int _minus16gkdp=0x7f060435;

    public static int _minus170gkdp=0x7f060436;

    public static int _minus171gkdp=0x7f060437;

    public static int _minus172gkdp=0x7f060438;

    public static int _minus173gkdp=0x7f060439;

    public static int _minus174gkdp=0x7f06043a;

    public static int _minus175gkdp=0x7f06043b;

    public static int _minus176gkdp=0x7f06043c;

    public static int _minus177gkdp=0x7f06043d;

    public static int _minus178gkdp=0x7f06043e;

    public static int _minus179gkdp=0x7f06043f;

    public static int _minus17gkdp=0x7f060440;

    public static int _minus180gkdp=0x7f060441;

    public static int _minus181gkdp=0x7f060442;

    public static int _minus182gkdp=0x7f060443;

    public static int _minus183gkdp=0x7f060444;

    public static int _minus184gkdp=0x7f060445;

    public static int _minus185gkdp=0x7f060446;

    public static int _minus186gkdp=0x7f060447;

    public static int _minus187gkdp=0x7f060448;

    public static int _minus188gkdp=0x7f060449;

    public static int _minus189gkdp=0x7f06044a;

    public static int _minus18gkdp=0x7f06044b;

    public static int _minus190gkdp=0x7f06044c;

    public static int _minus191gkdp=0x7f06044d;

    public static int _minus192gkdp=0x7f06044e;

    public static int _minus193gkdp=0x7f06044f;

    public static int _minus194gkdp=0x7f060450;

    public static int _minus195gkdp=0x7f060451;

    public static int _minus196gkdp=0x7f060452;

    public static int _minus197gkdp=0x7f060453;

    public static int _minus198gkdp=0x7f060454;

    public static int _minus199gkdp=0x7f060455;

    public static int _minus19gkdp=0x7f060456;

    public static int _minus1gkdp=0x7f060457;

    public static int _minus200gkdp=0x7f060458;

    public static int _minus201gkdp=0x7f060459;

    public static int _minus202gkdp=0x7f06045a;

    public static int _minus203gkdp=0x7f06045b;

    public static int _minus204gkdp=0x7f06045c;

    public static int _minus205gkdp=0x7f06045d;

    public static int _minus206gkdp=0x7f06045e;

    public static int _minus207gkdp=0x7f06045f;

    public static int _minus208gkdp=0x7f060460;

    public static int _minus209gkdp=0x7f060461;

    public static int _minus20gkdp=0x7f060462;

    public static int _minus210gkdp=0x7f060463;

    public static int _minus211gkdp=0x7f060464;

    public static int _minus212gkdp=0x7f060465;

    public static int _minus213gkdp=0x7f060466;

    public static int _minus214gkdp=0x7f060467;

    public static int _minus215gkdp=0x7f060468;

    public static int _minus216gkdp=0x7f060469;

    public static int _minus217gkdp=0x7f06046a;

    public static int _minus218gkdp=0x7f06046b;

    public static int _minus219gkdp=0x7f06046c;

    public static int _minus21gkdp=0x7f06046d;

    public static int _minus220gkdp=0x7f06046e;

    public static int _minus221gkdp=0x7f06046f;

    public static int _minus222gkdp=0x7f060470;

    public static int _minus223gkdp=0x7f060471;

    public static int _minus224gkdp=0x7f060472;

    public static int _minus225gkdp=0x7f060473;

    public static int _minus226gkdp=0x7f060474;

    public static int _minus227gkdp=0x7f060475;

    public static int _minus228gkdp=0x7f060476;

    public static int _minus229gkdp=0x7f060477;

    public static int _minus22gkdp=0x7f060478;

    public static int _minus230gkdp=0x7f060479;

    public static int _minus231gkdp=0x7f06047a;

    public static int _minus232gkdp=0x7f06047b;

    public static int _minus233gkdp=0x7f06047c;

    public static int _minus234gkdp=0x7f06047d;

    public static int _minus235gkdp=0x7f06047e;

    public static int _minus236gkdp=0x7f06047f;

    public static int _minus237gkdp=0x7f060480;

    public static int _minus238gkdp=0x7f060481;

    public static int _minus239gkdp=0x7f060482;

    public static int _minus23gkdp=0x7f060483;

    public static int _minus240gkdp=0x7f060484;

    public static int _minus241gkdp=0x7f060485;

    public static int _minus242gkdp=0x7f060486;

    public static int _minus243gkdp=0x7f060487;

    public static int _minus244gkdp=0x7f060488;

    public static int _minus245gkdp=0x7f060489;

    public static int _minus246gkdp=0x7f06048a;

    public static int _minus247gkdp=0x7f06048b;

    public static int _minus248gkdp=0x7f06048c;

    public static int _minus249gkdp=0x7f06048d;

    public static int _minus24gkdp=0x7f06048e;

    public static int _minus250gkdp=0x7f06048f;

    public static int _minus251gkdp=0x7f060490;

    public static int _minus252gkdp=0x7f060491;

    public static int _minus253gkdp=0x7f060492;

    public static int _minus254gkdp=0x7f060493;

    public static int _minus255gkdp=0x7f060494;

    public static int _minus256gkdp=0x7f060495;

    public static int _minus257gkdp=0x7f060496;

    public static int _minus258gkdp=0x7f060497;

    public static int _minus259gkdp=0x7f060498;

    public static int _minus25gkdp=0x7f060499;

    public static int _minus260gkdp=0x7f06049a;

    public static int _minus261gkdp=0x7f06049b;

    public static int _minus262gkdp=0x7f06049c;

    public static int _minus263gkdp=0x7f06049d;

    public static int _minus264gkdp=0x7f06049e;

    public static int _minus265gkdp=0x7f06049f;

    public static int _minus266gkdp=0x7f0604a0;

    public static int _minus267gkdp=0x7f0604a1;

    public static int _minus268gkdp=0x7f0604a2;

    public static int _minus269gkdp=0x7f0604a3;

    public static int _minus26gkdp=0x7f0604a4;

    public static int _minus270gkdp=0x7f0604a5;

    public static int _minus271gkdp=0x7f0604a6;

    public static int _minus272gkdp=0x7f0604a7;

    public static int _minus273gkdp=0x7f0604a8;

    public static int _minus274gkdp=0x7f0604a9;

    public static int _minus275gkdp=0x7f0604aa;

    public static int _minus276gkdp=0x7f0604ab;

    public static int _minus277gkdp=0x7f0604ac;

    public static int _minus278gkdp=0x7f0604ad;

    public static int _minus279gkdp=0x7f0604ae;

    public static int _minus27gkdp=0x7f0604af;

    public static int _minus280gkdp=0x7f0604b0;

    public static int _minus281gkdp=0x7f0604b1;

    public static int _minus282gkdp=0x7f0604b2;

    public static int _minus283gkdp=0x7f0604b3;

    public static int _minus284gkdp=0x7f0604b4;

    public static int _minus285gkdp=0x7f0604b5;

    public static int _minus286gkdp=0x7f0604b6;

    public static int _minus287gkdp=0x7f0604b7;

    public static int _minus288gkdp=0x7f0604b8;

    public static int _minus289gkdp=0x7f0604b9;

    public static int _minus28gkdp=0x7f0604ba;

    public static int _minus290gkdp=0x7f0604bb;

    public static int _minus291gkdp=0x7f0604bc;

    public static int _minus292gkdp=0x7f0604bd;

    public static int _minus293gkdp=0x7f0604be;

    public static int _minus294gkdp=0x7f0604bf;

    public static int _minus295gkdp=0x7f0604c0;

    public static int _minus296gkdp=0x7f0604c1;

    public static int _minus297gkdp=0x7f0604c2;

    public static int _minus298gkdp=0x7f0604c3;

    public static int _minus299gkdp=0x7f0604c4;

    public static int _minus29gkdp=0x7f0604c5;

    public static int _minus2gkdp=0x7f0604c6;

    public static int _minus300gkdp=0x7f0604c7;

    public static int _minus301gkdp=0x7f0604c8;

    public static int _minus302gkdp=0x7f0604c9;

    public static int _minus303gkdp=0x7f0604ca;

    public static int _minus304gkdp=0x7f0604cb;

    public static int _minus305gkdp=0x7f0604cc;

    public static int _minus306gkdp=0x7f0604cd;

    public static int _minus307gkdp=0x7f0604ce;

    public static int _minus308gkdp=0x7f0604cf;

    public static int _minus309gkdp=0x7f0604d0;

    public static int _minus30gkdp=0x7f0604d1;

    public static int _minus310gkdp=0x7f0604d2;

    public static int _minus311gkdp=0x7f0604d3;

    public static int _minus312gkdp=0x7f0604d4;

    public static int _minus313gkdp=0x7f0604d5;

    public static int _minus314gkdp=0x7f0604d6;

    public static int _minus315gkdp=0x7f0604d7;

    public static int _minus316gkdp=0x7f0604d8;

    public static int _minus317gkdp=0x7f0604d9;

    public static int _minus318gkdp=0x7f0604da;

    public static int _minus319gkdp=0x7f0604db;

    public static int _minus31gkdp=0x7f0604dc;

    public static int _minus320gkdp=0x7f0604dd;

    public static int _minus321gkdp=0x7f0604de;

    public static int _minus322gkdp=0x7f0604df;

    public static int _minus323gkdp=0x7f0604e0;

    public static int _minus324gkdp=0x7f0604e1;

    public static int _minus325gkdp=0x7f0604e2;

    public static int _minus326gkdp=0x7f0604e3;

    public static int _minus327gkdp=0x7f0604e4;

    public static int _minus328gkdp=0x7f0604e5;

    public static int _minus329gkdp=0x7f0604e6;

    public static int _minus32gkdp=0x7f0604e7;

    public static int _minus330gkdp=0x7f0604e8;

    public static int _minus331gkdp=0x7f0604e9;

    public static int _minus332gkdp=0x7f0604ea;

    public static int _minus333gkdp=0x7f0604eb;

    public static int _minus334gkdp=0x7f0604ec;

    public static int _minus335gkdp=0x7f0604ed;

    public static int _minus336gkdp=0x7f0604ee;

    public static int _minus337gkdp=0x7f0604ef;

    public static int _minus338gkdp=0x7f0604f0;

    public static int _minus339gkdp=0x7f0604f1;

    public static int _minus33gkdp=0x7f0604f2;

    public static int _minus340gkdp=0x7f0604f3;

    public static int _minus341gkdp=0x7f0604f4;

    public static int _minus342gkdp=0x7f0604f5;

    public static int _minus343gkdp=0x7f0604f6;

    public static int _minus344gkdp=0x7f0604f7;

    public static int _minus345gkdp=0x7f0604f8;

    public static int _minus346gkdp=0x7f0604f9;

    public static int _minus347gkdp=0x7f0604fa;

    public static int _minus348gkdp=0x7f0604fb;

    public static int _minus349gkdp=0x7f0604fc;

    public static int _minus34gkdp=0x7f0604fd;

    public static int _minus350gkdp=0x7f0604fe;

    public static int _minus351gkdp=0x7f0604ff;

    public static int _minus352gkdp=0x7f060500;

    public static int _minus353gkdp=0x7f060501;

    public static int _minus354gkdp=0x7f060502;

    public static int _minus355gkdp=0x7f060503;

    public static int _minus356gkdp=0x7f060504;

    public static int _minus357gkdp=0x7f060505;

    public static int _minus358gkdp=0x7f060506;

    public static int _minus359gkdp=0x7f060507;

    public static int _minus35gkdp=0x7f060508;

    public static int _minus360gkdp=0x7f060509;

    public static int _minus361gkdp=0x7f06050a;

    public static int _minus362gkdp=0x7f06050b;

    public static int _minus363gkdp=0x7f06050c;

    public static int _minus364gkdp=0x7f06050d;

    public static int _minus365gkdp=0x7f06050e;

    public static int _minus366gkdp=0x7f06050f;

    public static int _minus367gkdp=0x7f060510;

    public static int _minus368gkdp=0x7f060511;

    public static int _minus369gkdp=0x7f060512;

    public static int _minus36gkdp=0x7f060513;

    public static int _minus370gkdp=0x7f060514;

    public static int _minus371gkdp=0x7f060515;

    public static int _minus372gkdp=0x7f060516;

    public static int _minus373gkdp=0x7f060517;

    public static int _minus374gkdp=0x7f060518;

    public static int _minus375gkdp=0x7f060519;

    public static int _minus376gkdp=0x7f06051a;

    public static int _minus377gkdp=0x7f06051b;

    public static int _minus378gkdp=0x7f06051c;

    public static int _minus379gkdp=0x7f06051d;

    public static int _minus37gkdp=0x7f06051e;

    public static int _minus380gkdp=0x7f06051f;

    public static int _minus381gkdp=0x7f060520;

    public static int _minus382gkdp=0x7f060521;

    public static int _minus383gkdp=0x7f060522;

    public static int _minus384gkdp=0x7f060523;

    public static int _minus385gkdp=0x7f060524;

    public static int _minus386gkdp=0x7f060525;

    public static int _minus387gkdp=0x7f060526;

    public static int _minus388gkdp=0x7f060527;

    public static int _minus389gkdp=0x7f060528;

    public static int _minus38gkdp=0x7f060529;

    public static int _minus390gkdp=0x7f06052a;

    public static int _minus391gkdp=0x7f06052b;

    public static int _minus392gkdp=0x7f06052c;

    public static int _minus393gkdp=0x7f06052d;

    public static int _minus394gkdp=0x7f06052e;

    public static int _minus395gkdp=0x7f06052f;

    public static int _minus396gkdp=0x7f060530;

    public static int _minus397gkdp=0x7f060531;

    public static int _minus398gkdp=0x7f060532;

    public static int _minus399gkdp=0x7f060533;

    public static int _minus39gkdp=0x7f060534;

    public static int _minus3gkdp=0x7f060535;

    public static int _minus400gkdp=0x7f060536;

    public static int _minus401gkdp=0x7f060537;

    public static int _minus402gkdp=0x7f060538;

    public static int _minus403gkdp=0x7f060539;

    public static int _minus404gkdp=0x7f06053a;

    public static int _minus405gkdp=0x7f06053b;

    public static int _minus406gkdp=0x7f06053c;

    public static int _minus407gkdp=0x7f06053d;

    public static int _minus408gkdp=0x7f06053e;

    public static int _minus409gkdp=0x7f06053f;

    public static int _minus40gkdp=0x7f060540;

    public static int _minus410gkdp=0x7f060541;

    public static int _minus411gkdp=0x7f060542;

    public static int _minus412gkdp=0x7f060543;

    public static int _minus413gkdp=0x7f060544;

    public static int _minus414gkdp=0x7f060545;

    public static int _minus415gkdp=0x7f060546;

    public static int _minus416gkdp=0x7f060547;

    public static int _minus417gkdp=0x7f060548;

    public static int _minus418gkdp=0x7f060549;

    public static int _minus419gkdp=0x7f06054a;

    public static int _minus41gkdp=0x7f06054b;

    public static int _minus420gkdp=0x7f06054c;

    public static int _minus421gkdp=0x7f06054d;

    public static int _minus422gkdp=0x7f06054e;

    public static int _minus423gkdp=0x7f06054f;

    public static int _minus424gkdp=0x7f060550;

    public static int _minus425gkdp=0x7f060551;

    public static int _minus426gkdp=0x7f060552;

    public static int _minus427gkdp=0x7f060553;

    public static int _minus428gkdp=0x7f060554;

    public static int _minus429gkdp=0x7f060555;

    public static int _minus42gkdp=0x7f060556;

    public static int _minus430gkdp=0x7f060557;

    public static int _minus431gkdp=0x7f060558;

    public static int _minus432gkdp=0x7f060559;

    public static int _minus433gkdp=0x7f06055a;

    public static int _minus434gkdp=0x7f06055b;

    public static int _minus435gkdp=0x7f06055c;

    public static int _minus436gkdp=0x7f06055d;

    public static int _minus437gkdp=0x7f06055e;

    public static int _minus438gkdp=0x7f06055f;

    public static int _minus439gkdp=0x7f060560;

    public static int _minus43gkdp=0x7f060561;

    public static int _minus440gkdp=0x7f060562;

    public static int _minus441gkdp=0x7f060563;

    public static int _minus442gkdp=0x7f060564;

    public static int _minus443gkdp=0x7f060565;

    public static int _minus444gkdp=0x7f060566;

    public static int _minus445gkdp=0x7f060567;

    public static int _minus446gkdp=0x7f060568;

    public static int _minus447gkdp=0x7f060569;

    public static int _minus448gkdp=0x7f06056a;

    public static int _minus449gkdp=0x7f06056b;

    public static int _minus44gkdp=0x7f06056c;

    public static int _minus450gkdp=0x7f06056d;

    public static int _minus451gkdp=0x7f06056e;

    public static int _minus452gkdp=0x7f06056f;

    public static int _minus453gkdp=0x7f060570;

    public static int _minus454gkdp=0x7f060571;

    public static int _minus455gkdp=0x7f060572;

    public static int _minus456gkdp=0x7f060573;

    public static int _minus457gkdp=0x7f060574;

    public static int _minus458gkdp=0x7f060575;

    public static int _minus459gkdp=0x7f060576;

    public static int _minus45gkdp=0x7f060577;

    public static int _minus460gkdp=0x7f060578;

    public static int _minus461gkdp=0x7f060579;

    public static int _minus462gkdp=0x7f06057a;

    public static int _minus463gkdp=0x7f06057b;

    public static int _minus464gkdp=0x7f06057c;

    public static int _minus465gkdp=0x7f06057d;

    public static int _minus466gkdp=0x7f06057e;

    public static int _minus467gkdp=0x7f06057f;

    public static int _minus468gkdp=0x7f060580;

    public static int _minus469gkdp=0x7f060581;

    public static int _minus46gkdp=0x7f060582;

    public static int _minus470gkdp=0x7f060583;

    public static int _minus471gkdp=0x7f060584;

    public static int _minus472gkdp=0x7f060585;

    public static int _minus473gkdp=0x7f060586;

    public static int _minus474gkdp=0x7f060587;

    public static int _minus475gkdp=0x7f060588;

    public static int _minus476gkdp=0x7f060589;

    public static int _minus477gkdp=0x7f06058a;

    public static int _minus478gkdp=0x7f06058b;

    public static int _minus479gkdp=0x7f06058c;

    public static int _minus47gkdp=0x7f06058d;

    public static int _minus480gkdp=0x7f06058e;

    public static int _minus481gkdp=0x7f06058f;

    public static int _minus482gkdp=0x7f060590;

    public static int _minus483gkdp=0x7f060591;

    public static int _minus484gkdp=0x7f060592;

    public static int _minus485gkdp=0x7f060593;

    public static int _minus486gkdp=0x7f060594;

    public static int _minus487gkdp=0x7f060595;

    public static int _minus488gkdp=0x7f060596;

    public static int _minus489gkdp=0x7f060597;

    public static int _minus48gkdp=0x7f060598;

    public static int _minus490gkdp=0x7f060599;

    public static int _minus491gkdp=0x7f06059a;

    public static int _minus492gkdp=0x7f06059b;

    public static int _minus493gkdp=0x7f06059c;

    public static int _minus494gkdp=0x7f06059d;

    public static int _minus495gkdp=0x7f06059e;

    public static int _minus496gkdp=0x7f06059f;

    public static int _minus497gkdp=0x7f0605a0;

    public static int _minus498gkdp=0x7f0605a1;

    public static int _minus499gkdp=0x7f0605a2;

    public static int _minus49gkdp=0x7f0605a3;

    public static int _minus4gkdp=0x7f0605a4;

    public static int _minus500gkdp=0x7f0605a5;

    public static int _minus501gkdp=0x7f0605a6;

    public static int _minus502gkdp=0x7f0605a7;

    public static int _minus503gkdp=0x7f0605a8;

    public static int _minus504gkdp=0x7f0605a9;

    public static int _minus505gkdp=0x7f0605aa;

    public static int _minus506gkdp=0x7f0605ab;

    public static int _minus507gkdp=0x7f0605ac;

    public static int _minus508gkdp=0x7f0605ad;

    public static int _minus509gkdp=0x7f0605ae;

    public static int _minus50gkdp=0x7f0605af;

    public static int _minus510gkdp=0x7f0605b0;

    public static int _minus511gkdp=0x7f0605b1;

    public static int _minus512gkdp=0x7f0605b2;

    public static int _minus513gkdp=0x7f0605b3;

    public static int _minus514gkdp=0x7f0605b4;

    public static int _minus515gkdp=0x7f0605b5;

    public static int _minus516gkdp=0x7f0605b6;

    public static int _minus517gkdp=0x7f0605b7;

    public static int _minus518gkdp=0x7f0605b8;

    public static int _minus519gkdp=0x7f0605b9;

    public static int _minus51gkdp=0x7f0605ba;

    public static int _minus520gkdp=0x7f0605bb;

    public static int _minus521gkdp=0x7f0605bc;

    public static int _minus522gkdp=0x7f0605bd;

    public static int _minus523gkdp=0x7f0605be;

    public static int _minus524gkdp=0x7f0605bf;

    public static int _minus525gkdp=0x7f0605c0;

    public static int _minus526gkdp=0x7f0605c1;

    public static int _minus527gkdp=0x7f0605c2;

    public static int _minus528gkdp=0x7f0605c3;

    public static int _minus529gkdp=0x7f0605c4;

    public static int _minus52gkdp=0x7f0605c5;

    public static int _minus530gkdp=0x7f0605c6;

    public static int _minus531gkdp=0x7f0605c7;

    public static int _minus532gkdp=0x7f0605c8;

    public static int _minus533gkdp=0x7f0605c9;

    public static int _minus534gkdp=0x7f0605ca;

    public static int _minus535gkdp=0x7f0605cb;

    public static int _minus536gkdp=0x7f0605cc;

    public static int _minus537gkdp=0x7f0605cd;

    public static int _minus538gkdp=0x7f0605ce;

    public static int _minus539gkdp=0x7f0605cf;

    public static int _minus53gkdp=0x7f0605d0;

    public static int _minus540gkdp=0x7f0605d1;

    public static int _minus541gkdp=0x7f0605d2;

    public static int _minus542gkdp=0x7f0605d3;

    public static int _minus543gkdp=0x7f0605d4;

    public static int _minus544gkdp=0x7f0605d5;

    public static int _minus545gkdp=0x7f0605d6;

    public static int _minus546gkdp=0x7f0605d7;

    public static int _minus547gkdp=0x7f0605d8;

    public static int _minus548gkdp=0x7f0605d9;

    public static int _minus549gkdp=0x7f0605da;

    public static int _minus54gkdp=0x7f0605db;

    public static int _minus550gkdp=0x7f0605dc;

    public static int _minus551gkdp=0x7f0605dd;

    public static int _minus552gkdp=0x7f0605de;

    public static int _minus553gkdp=0x7f0605df;

    public static int _minus554gkdp=0x7f0605e0;

    public static int _minus555gkdp=0x7f0605e1;

    public static int _minus556gkdp=0x7f0605e2;

    public static int _minus557gkdp=0x7f0605e3;

    public static int _minus558gkdp=0x7f0605e4;

    public static int _minus559gkdp=0x7f0605e5;

    public static int _minus55gkdp=0x7f0605e6;

    public static int _minus560gkdp=0x7f0605e7;

    public static int _minus561gkdp=0x7f0605e8;

    public static int _minus562gkdp=0x7f0605e9;

    public static int _minus563gkdp=0x7f0605ea;

    public static int _minus564gkdp=0x7f0605eb;

    public static int _minus565gkdp=0x7f0605ec;

    public static int _minus566gkdp=0x7f0605ed;

    public static int _minus567gkdp=0x7f0605ee;

    public static int _minus568gkdp=0x7f0605ef;

    public static int _minus569gkdp=0x7f0605f0;

    public static int _minus56gkdp=0x7f0605f1;

    public static int _minus570gkdp=0x7f0605f2;

    public static int _minus571gkdp=0x7f0605f3;

    public static int _minus572gkdp=0x7f0605f4;

    public static int _minus573gkdp=0x7f0605f5;

    public static int _minus574gkdp=0x7f0605f6;

    public static int _minus575gkdp=0x7f0605f7;

    public static int _minus576gkdp=0x7f0605f8;

    public static int _minus577gkdp=0x7f0605f9;

    public static int _minus578gkdp=0x7f0605fa;

    public static int _minus579gkdp=0x7f0605fb;

    public static int _minus57gkdp=0x7f0605fc;

    public static int _minus580gkdp=0x7f0605fd;

    public static int _minus581gkdp=0x7f0605fe;

    public static int _minus582gkdp=0x7f0605ff;

    public static int _minus583gkdp=0x7f060600;

    public static int _minus584gkdp=0x7f060601;

    public static int _minus585gkdp=0x7f060602;

    public static int _minus586gkdp=0x7f060603;

    public static int _minus587gkdp=0x7f060604;

    public static int _minus588gkdp=0x7f060605;

    public static int _minus589gkdp=0x7f060606;

    public static int _minus58gkdp=0x7f060607;

    public static int _minus590gkdp=0x7f060608;

    public static int _minus591gkdp=0x7f060609;

    public static int _minus592gkdp=0x7f06060a;

    public static int _minus593gkdp=0x7f06060b;

    public static int _minus594gkdp=0x7f06060c;

    public static int _minus595gkdp=0x7f06060d;

    public static int _minus596gkdp=0x7f06060e;

    public static int _minus597gkdp=0x7f06060f;

    public static int _minus598gkdp=0x7f060610;

    public static int _minus599gkdp=0x7f060611;

    public static int _minus59gkdp=0x7f060612;

    public static int _minus5gkdp=0x7f060613;

    public static int _minus600gkdp=0x7f060614;

    public static int _minus601gkdp=0x7f060615;

    public static int _minus602gkdp=0x7f060616;

    public static int _minus603gkdp=0x7f060617;

    public static int _minus604gkdp=0x7f060618;

    public static int _minus605gkdp=0x7f060619;

    public static int _minus606gkdp=0x7f06061a;

    public static int _minus607gkdp=0x7f06061b;

    public static int _minus608gkdp=0x7f06061c;

    public static int _minus609gkdp=0x7f06061d;

    public static int _minus60gkdp=0x7f06061e;

    public static int _minus610gkdp=0x7f06061f;

    public static int _minus611gkdp=0x7f060620;

    public static int _minus612gkdp=0x7f060621;

    public static int _minus613gkdp=0x7f060622;

    public static int _minus614gkdp=0x7f060623;

    public static int _minus615gkdp=0x7f060624;

    public static int _minus616gkdp=0x7f060625;

    public static int _minus617gkdp=0x7f060626;

    public static int _minus618gkdp=0x7f060627;

    public static int _minus619gkdp=0x7f060628;

    public static int _minus61gkdp=0x7f060629;

    public static int _minus620gkdp=0x7f06062a;

    public static int _minus621gkdp=0x7f06062b;

    public static int _minus622gkdp=0x7f06062c;

    public static int _minus623gkdp=0x7f06062d;

    public static int _minus624gkdp=0x7f06062e;

    public static int _minus625gkdp=0x7f06062f;

    public static int _minus626gkdp=0x7f060630;

    public static int _minus627gkdp=0x7f060631;

    public static int _minus628gkdp=0x7f060632;

    public static int _minus629gkdp=0x7f060633;

    public static int _minus62gkdp=0x7f060634;

    public static int _minus630gkdp=0x7f060635;

    public static int _minus631gkdp=0x7f060636;

    public static int _minus632gkdp=0x7f060637;

    public static int _minus633gkdp=0x7f060638;

    public static int _minus634gkdp=0x7f060639;

    public static int _minus635gkdp=0x7f06063a;

    public static int _minus636gkdp=0x7f06063b;

    public static int _minus637gkdp=0x7f06063c;

    public static int _minus638gkdp=0x7f06063d;

    public static int _minus639gkdp=0x7f06063e;

    public static int _minus63gkdp=0x7f06063f;

    public static int _minus640gkdp=0x7f060640;

    public static int _minus641gkdp=0x7f060641;

    public static int _minus642gkdp=0x7f060642;

    public static int _minus643gkdp=0x7f060643;

    public static int _minus644gkdp=0x7f060644;

    public static int _minus645gkdp=0x7f060645;

    public static int _minus646gkdp=0x7f060646;

    public static int _minus647gkdp=0x7f060647;

    public static int _minus648gkdp=0x7f060648;

    public static int _minus649gkdp=0x7f060649;

    public static int _minus64gkdp=0x7f06064a;

    public static int _minus650gkdp=0x7f06064b;

    public static int _minus651gkdp=0x7f06064c;

    public static int _minus652gkdp=0x7f06064d;

    public static int _minus653gkdp=0x7f06064e;

    public static int _minus654gkdp=0x7f06064f;

    public static int _minus655gkdp=0x7f060650;

    public static int _minus656gkdp=0x7f060651;

    public static int _minus657gkdp=0x7f060652;

    public static int _minus658gkdp=0x7f060653;

    public static int _minus659gkdp=0x7f060654;

    public static int _minus65gkdp=0x7f060655;

    public static int _minus660gkdp=0x7f060656;

    public static int _minus661gkdp=0x7f060657;

    public static int _minus662gkdp=0x7f060658;

    public static int _minus663gkdp=0x7f060659;

    public static int _minus664gkdp=0x7f06065a;

    public static int _minus665gkdp=0x7f06065b;

    public static int _minus666gkdp=0x7f06065c;

    public static int _minus667gkdp=0x7f06065d;

    public static int _minus668gkdp=0x7f06065e;

    public static int _minus669gkdp=0x7f06065f;

    public static int _minus66gkdp=0x7f060660;

    public static int _minus670gkdp=0x7f060661;

    public static int _minus671gkdp=0x7f060662;

    public static int _minus672gkdp=0x7f060663;

    public static int _minus673gkdp=0x7f060664;

    public static int _minus674gkdp=0x7f060665;

    public static int _minus675gkdp=0x7f060666;

    public static int _minus676gkdp=0x7f060667;

    public static int _minus677gkdp=0x7f060668;

    public static int _minus678gkdp=0x7f060669;

    public static int _minus679gkdp=0x7f06066a;

    public static int _minus67gkdp=0x7f06066b;

    public static int _minus680gkdp=0x7f06066c;

    public static int _minus681gkdp=0x7f06066d;

    public static int _minus682gkdp=0x7f06066e;

    public static int _minus683gkdp=0x7f06066f;

    public static int _minus684gkdp=0x7f060670;

    public static int _minus685gkdp=0x7f060671;

    public static int _minus686gkdp=0x7f060672;

    public static int _minus687gkdp=0x7f060673;

    public static int _minus688gkdp=0x7f060674;

    public static int _minus689gkdp=0x7f060675;

    public static int _minus68gkdp=0x7f060676;

    public static int _minus690gkdp=0x7f060677;

    public static int _minus691gkdp=0x7f060678;

    public static int _minus692gkdp=0x7f060679;

    public static int _minus693gkdp=0x7f06067a;

    public static int _minus694gkdp=0x7f06067b;

    public static int _minus695gkdp=0x7f06067c;

    public static int _minus696gkdp=0x7f06067d;

    public static int _minus697gkdp=0x7f06067e;

    public static int _minus698gkdp=0x7f06067f;

    public static int _minus699gkdp=0x7f060680;

    public static int _minus69gkdp=0x7f060681;

    public static int _minus6gkdp=0x7f060682;

    public static int _minus700gkdp=0x7f060683;

    public static int _minus701gkdp=0x7f060684;

    public static int _minus702gkdp=0x7f060685;

    public static int _minus703gkdp=0x7f060686;

    public static int _minus704gkdp=0x7f060687;

    public static int _minus705gkdp=0x7f060688;

    public static int _minus706gkdp=0x7f060689;

    public static int _minus707gkdp=0x7f06068a;

    public static int _minus708gkdp=0x7f06068b;

    public static int _minus709gkdp=0x7f06068c;

    public static int _minus70gkdp=0x7f06068d;

    public static int _minus710gkdp=0x7f06068e;

    public static int _minus711gkdp=0x7f06068f;

    public static int _minus712gkdp=0x7f060690;

    public static int _minus713gkdp=0x7f060691;

    public static int _minus714gkdp=0x7f060692;

    public static int _minus715gkdp=0x7f060693;

    public static int _minus716gkdp=0x7f060694;

    public static int _minus717gkdp=0x7f060695;

    public static int _minus718gkdp=0x7f060696;

    public static int _minus719gkdp=0x7f060697;

    public static int _minus71gkdp=0x7f060698;

    public static int _minus720gkdp=0x7f060699;

    public static int _minus721gkdp=0x7f06069a;

    public static int _minus722gkdp=0x7f06069b;

    public static int _minus723gkdp=0x7f06069c;

    public static int _minus724gkdp=0x7f06069d;

    public static int _minus725gkdp=0x7f06069e;

    public static int _minus726gkdp=0x7f06069f;

    public static int _minus727gkdp=0x7f0606a0;

    public static int _minus728gkdp=0x7f0606a1;

    public static int _minus729gkdp=0x7f0606a2;

    public static int _minus72gkdp=0x7f0606a3;

    public static int _minus730gkdp=0x7f0606a4;

    public static int _minus731gkdp=0x7f0606a5;

    public static int _minus732gkdp=0x7f0606a6;

    public static int _minus733gkdp=0x7f0606a7;

    public static int _minus734gkdp=0x7f0606a8;

    public static int _minus735gkdp=0x7f0606a9;

    public static int _minus736gkdp=0x7f0606aa;

    public static int _minus737gkdp=0x7f0606ab;

    public static int _minus738gkdp=0x7f0606ac;

    public static int _minus739gkdp=0x7f0606ad;

    public static int _minus73gkdp=0x7f0606ae;

    public static int _minus740gkdp=0x7f0606af;

    public static int _minus741gkdp=0x7f0606b0;

    public static int _minus742gkdp=0x7f0606b1;

    public static int _minus743gkdp=0x7f0606b2;

    public static int _minus744gkdp=0x7f0606b3;

    public static int _minus745gkdp=0x7f0606b4;

    public static int _minus746gkdp=0x7f0606b5;

    public static int _minus747gkdp=0x7f0606b6;

    public static int _minus748gkdp=0x7f0606b7;

    public static int _minus749gkdp=0x7f0606b8;

    public static int _minus74gkdp=0x7f0606b9;

    public static int _minus750gkdp=0x7f0606ba;

    public static int _minus751gkdp=0x7f0606bb;

    public static int _minus752gkdp=0x7f0606bc;

    public static int _minus753gkdp=0x7f0606bd;

    public static int _minus754gkdp=0x7f0606be;

    public static int _minus755gkdp=0x7f0606bf;

    public static int _minus756gkdp=0x7f0606c0;

    public static int _minus757gkdp=0x7f0606c1;

    public static int _minus758gkdp=0x7f0606c2;

    public static int _minus759gkdp=0x7f0606c3;

    public static int _minus75gkdp=0x7f0606c4;

    public static int _minus760gkdp=0x7f0606c5;

    public static int _minus761gkdp=0x7f0606c6;

    public static int _minus762gkdp=0x7f0606c7;

    public static int _minus763gkdp=0x7f0606c8;

    public static int _minus764gkdp=0x7f0606c9;

    public static int _minus765gkdp=0x7f0606ca;

    public static int _minus766gkdp=0x7f0606cb;

    public static int _minus767gkdp=0x7f0606cc;

    public static int _minus768gkdp=0x7f0606cd;

    public static int _minus769gkdp=0x7f0606ce;

    public static int _minus76gkdp=0x7f0606cf;

    public static int _minus770gkdp=0x7f0606d0;

    public static int _minus771gkdp=0x7f0606d1;

    public static int _minus772gkdp=0x7f0606d2;

    public static int _minus773gkdp=0x7f0606d3;

    public static int _minus774gkdp=0x7f0606d4;

    public static int _minus775gkdp=0x7f0606d5;

    public static int _minus776gkdp=0x7f0606d6;

    public static int _minus777gkdp=0x7f0606d7;

    public static int _minus778gkdp=0x7f0606d8;

    public static int _minus779gkdp=0x7f0606d9;

    public static int _minus77gkdp=0x7f0606da;

    public static int _minus780gkdp=0x7f0606db;

    public static int _minus781gkdp=0x7f0606dc;

    public static int _minus782gkdp=0x7f0606dd;

    public static int _minus783gkdp=0x7f0606de;

    public static int _minus784gkdp=0x7f0606df;

    public static int _minus785gkdp=0x7f0606e0;

    public static int _minus786gkdp=0x7f0606e1;

    public static int _minus787gkdp=0x7f0606e2;

    public static int _minus788gkdp=0x7f0606e3;

    public static int _minus789gkdp=0x7f0606e4;

    public static int _minus78gkdp=0x7f0606e5;

    public static int _minus790gkdp=0x7f0606e6;

    public static int _minus791gkdp=0x7f0606e7;

    public static int _minus792gkdp=0x7f0606e8;

    public static int _minus793gkdp=0x7f0606e9;

    public static int _minus794gkdp=0x7f0606ea;

    public static int _minus795gkdp=0x7f0606eb;

    public static int _minus796gkdp=0x7f0606ec;

    public static int _minus797gkdp=0x7f0606ed;

    public static int _minus798gkdp=0x7f0606ee;

    public static int _minus799gkdp=0x7f0606ef;

    public static int _minus79gkdp=0x7f0606f0;

    public static int _minus7gkdp=0x7f0606f1;

    public static int _minus800gkdp=0x7f0606f2;

    public static int _minus801gkdp=0x7f0606f3;

    public static int _minus802gkdp=0x7f0606f4;

    public static int _minus803gkdp=0x7f0606f5;

    public static int _minus804gkdp=0x7f0606f6;

    public static int _minus805gkdp=0x7f0606f7;

    public static int _minus806gkdp=0x7f0606f8;

    public static int _minus807gkdp=0x7f0606f9;

    public static int _minus808gkdp=0x7f0606fa;

    public static int _minus809gkdp=0x7f0606fb;

    public static int _minus80gkdp=0x7f0606fc;

    public static int _minus810gkdp=0x7f0606fd;

    public static int _minus811gkdp=0x7f0606fe;

    public static int _minus812gkdp=0x7f0606ff;

    public static int _minus813gkdp=0x7f060700;

    public static int _minus814gkdp=0x7f060701;

    public static int _minus815gkdp=0x7f060702;

    public static int _minus816gkdp=0x7f060703;

    public static int _minus817gkdp=0x7f060704;

    public static int _minus818gkdp=0x7f060705;

    public static int _minus819gkdp=0x7f060706;

    public static int _minus81gkdp=0x7f060707;

    public static int _minus820gkdp=0x7f060708;

    public static int _minus821gkdp=0x7f060709;

    public static int _minus822gkdp=0x7f06070a;

    public static int _minus823gkdp=0x7f06070b;

    public static int _minus824gkdp=0x7f06070c;

    public static int _minus825gkdp=0x7f06070d;

    public static int _minus826gkdp=0x7f06070e;

    public static int _minus827gkdp=0x7f06070f;

    public static int _minus828gkdp=0x7f060710;

    public static int _minus829gkdp=0x7f060711;

    public static int _minus82gkdp=0x7f060712;

    public static int _minus830gkdp=0x7f060713;

    public static int _minus831gkdp=0x7f060714;

    public static int _minus832gkdp=0x7f060715;

    public static int _minus833gkdp=0x7f060716;

    public static int _minus834gkdp=0x7f060717;

    public static int _minus835gkdp=0x7f060718;

    public static int _minus836gkdp=0x7f060719;

    public static int _minus837gkdp=0x7f06071a;

    public static int _minus838gkdp=0x7f06071b;

    public static int _minus839gkdp=0x7f06071c;

    public static int _minus83gkdp=0x7f06071d;

    public static int _minus840gkdp=0x7f06071e;

    public static int _minus841gkdp=0x7f06071f;

    public static int _minus842gkdp=0x7f060720;

    public static int _minus843gkdp=0x7f060721;

    public static int _minus844gkdp=0x7f060722;

    public static int _minus845gkdp=0x7f060723;

    public static int _minus846gkdp=0x7f060724;

    public static int _minus847gkdp=0x7f060725;

    public static int _minus848gkdp=0x7f060726;

    public static int _minus849gkdp=0x7f060727;

    public static int _minus84gkdp=0x7f060728;

    public static int _minus850gkdp=0x7f060729;

    public static int _minus851gkdp=0x7f06072a;

    public static int _minus852gkdp=0x7f06072b;

    public static int _minus853gkdp=0x7f06072c;

    public static int _minus854gkdp=0x7f06072d;

    public static int _minus855gkdp=0x7f06072e;

    public static int _minus856gkdp=0x7f06072f;

    public static int _minus857gkdp=0x7f060730;

    public static int _minus858gkdp=0x7f060731;

    public static int _minus859gkdp=0x7f060732;

    public static int _minus85gkdp=0x7f060733;

    public static int _minus860gkdp=0x7f060734;

    public static int _minus861gkdp=0x7f060735;

    public static int _minus862gkdp=0x7f060736;

    public static int _minus863gkdp=0x7f060737;

    public static int _minus864gkdp=0x7f060738;

    public static int _minus865gkdp=0x7f060739;

    public static int _minus866gkdp=0x7f06073a;

    public static int _minus867gkdp=0x7f06073b;

    public static int _minus868gkdp=0x7f06073c;

    public static int _minus869gkdp=0x7f06073d;

    public static int _minus86gkdp=0x7f06073e;

    public static int _minus870gkdp=0x7f06073f;

    public static int _minus871gkdp=0x7f060740;

    public static int _minus872gkdp=0x7f060741;

    public static int _minus873gkdp=0x7f060742;

    public static int _minus874gkdp=0x7f060743;

    public static int _minus875gkdp=0x7f060744;

    public static int _minus876gkdp=0x7f060745;

    public static int _minus877gkdp=0x7f060746;

    public static int _minus878gkdp=0x7f060747;

    public static int _minus879gkdp=0x7f060748;

    public static int _minus87gkdp=0x7f060749;

    public static int _minus880gkdp=0x7f06074a;

    public static int _minus881gkdp=0x7f06074b;

    public static int _minus882gkdp=0x7f06074c;

    public static int _minus883gkdp=0x7f06074d;

    public static int _minus884gkdp=0x7f06074e;

    public static int _minus885gkdp=0x7f06074f;

    public static int _minus886gkdp=0x7f060750;

    public static int _minus887gkdp=0x7f060751;

    public static int _minus888gkdp=0x7f060752;

    public static int _minus889gkdp=0x7f060753;

    public static int _minus88gkdp=0x7f060754;

    public static int _minus890gkdp=0x7f060755;

    public static int _minus891gkdp=0x7f060756;

    public static int _minus892gkdp=0x7f060757;

    public static int _minus893gkdp=0x7f060758;

    public static int _minus894gkdp=0x7f060759;

    public static int _minus895gkdp=0x7f06075a;

    public static int _minus896gkdp=0x7f06075b;

    public static int _minus897gkdp=0x7f06075c;

    public static int _minus898gkdp=0x7f06075d;

    public static int _minus899gkdp=0x7f06075e;

    public static int _minus89gkdp=0x7f06075f;

    public static int _minus8gkdp=0x7f060760;

    public static int _minus900gkdp=0x7f060761;

    public static int _minus901gkdp=0x7f060762;

    public static int _minus902gkdp=0x7f060763;

    public static int _minus903gkdp=0x7f060764;

    public static int _minus904gkdp=0x7f060765;

    public static int _minus905gkdp=0x7f060766;

    public static int _minus906gkdp=0x7f060767;

    public static int _minus907gkdp=0x7f060768;

    public static int _minus908gkdp=0x7f060769;

    public static int _minus909gkdp=0x7f06076a;

    public static int _minus90gkdp=0x7f06076b;

    public static int _minus910gkdp=0x7f06076c;

    public static int _minus911gkdp=0x7f06076d;

    public static int _minus912gkdp=0x7f06076e;

    public static int _minus913gkdp=0x7f06076f;

    public static int _minus914gkdp=0x7f060770;

    public static int _minus915gkdp=0x7f060771;

    public static int _minus916gkdp=0x7f060772;

    public static int _minus917gkdp=0x7f060773;

    public static int _minus918gkdp=0x7f060774;

    public static int _minus919gkdp=0x7f060775;

    public static int _minus91gkdp=0x7f060776;

    public static int _minus920gkdp=0x7f060777;

    public static int _minus921gkdp=0x7f060778;

    public static int _minus922gkdp=0x7f060779;

    public static int _minus923gkdp=0x7f06077a;

    public static int _minus924gkdp=0x7f06077b;

    public static int _minus925gkdp=0x7f06077c;

    public static int _minus926gkdp=0x7f06077d;

    public static int _minus927gkdp=0x7f06077e;

    public static int _minus928gkdp=0x7f06077f;

    public static int _minus929gkdp=0x7f060780;

    public static int _minus92gkdp=0x7f060781;

    public static int _minus930gkdp=0x7f060782;

    public static int _minus931gkdp=0x7f060783;

    public static int _minus932gkdp=0x7f060784;

    public static int _minus933gkdp=0x7f060785;

    public static int _minus934gkdp=0x7f060786;

    public static int _minus935gkdp=0x7f060787;

    public static int _minus936gkdp=0x7f060788;

    public static int _minus937gkdp=0x7f060789;

    public static int _minus938gkdp=0x7f06078a;

    public static int _minus939gkdp=0x7f06078b;

    public static int _minus93gkdp=0x7f06078c;

    public static int _minus940gkdp=0x7f06078d;

    public static int _minus941gkdp=0x7f06078e;

    public static int _minus942gkdp=0x7f06078f;

    public static int _minus943gkdp=0x7f060790;

    public static int _minus944gkdp=0x7f060791;

    public static int _minus945gkdp=0x7f060792;

    public static int _minus946gkdp=0x7f060793;

    public static int _minus947gkdp=0x7f060794;

    public static int _minus948gkdp=0x7f060795;

    public static int _minus949gkdp=0x7f060796;

    public static int _minus94gkdp=0x7f060797;

    public static int _minus950gkdp=0x7f060798;

    public static int _minus951gkdp=0x7f060799;

    public static int _minus952gkdp=0x7f06079a;

    public static int _minus953gkdp=0x7f06079b;

    public static int _minus954gkdp=0x7f06079c;

    public static int _minus955gkdp=0x7f06079d;

    public static int _minus956gkdp=0x7f06079e;

    public static int _minus957gkdp=0x7f06079f;

    public static int _minus958gkdp=0x7f0607a0;

    public static int _minus959gkdp=0x7f0607a1;

    public static int _minus95gkdp=0x7f0607a2;

    public static int _minus960gkdp=0x7f0607a3;

    public static int _minus961gkdp=0x7f0607a4;

    public static int _minus962gkdp=0x7f0607a5;

    public static int _minus963gkdp=0x7f0607a6;

    public static int _minus964gkdp=0x7f0607a7;

    public static int _minus965gkdp=0x7f0607a8;

    public static int _minus966gkdp=0x7f0607a9;

    public static int _minus967gkdp=0x7f0607aa;

    public static int _minus968gkdp=0x7f0607ab;

    public static int _minus969gkdp=0x7f0607ac;

    public static int _minus96gkdp=0x7f0607ad;

    public static int _minus970gkdp=0x7f0607ae;

    public static int _minus971gkdp=0x7f0607af;

    public static int _minus972gkdp=0x7f0607b0;

    public static int _minus973gkdp=0x7f0607b1;

    public static int _minus974gkdp=0x7f0607b2;

    public static int _minus975gkdp=0x7f0607b3;

    public static int _minus976gkdp=0x7f0607b4;

    public static int _minus977gkdp=0x7f0607b5;

    public static int _minus978gkdp=0x7f0607b6;

    public static int _minus979gkdp=0x7f0607b7;

    public static int _minus97gkdp=0x7f0607b8;

    public static int _minus980gkdp=0x7f0607b9;

    public static int _minus981gkdp=0x7f0607ba;

    public static int _minus982gkdp=0x7f0607bb;

    public static int _minus983gkdp=0x7f0607bc;

    public static int _minus984gkdp=0x7f0607bd;

    public static int _minus985gkdp=0x7f0607be;

    public static int _minus986gkdp=0x7f0607bf;

    public static int _minus987gkdp=0x7f0607c0;

    public static int _minus988gkdp=0x7f0607c1;

    public static int _minus989gkdp=0x7f0607c2;

    public static int _minus98gkdp=0x7f0607c3;

    public static int _minus990gkdp=0x7f0607c4;

    public static int _minus991gkdp=0x7f0607c5;

    public static int _minus992gkdp=0x7f0607c6;

    public static int _minus993gkdp=0x7f0607c7;

    public static int _minus994gkdp=0x7f0607c8;

    public static int _minus995gkdp=0x7f0607c9;

    public static int _minus996gkdp=0x7f0607ca;

    public static int _minus997gkdp=0x7f0607cb;

    public static int _minus998gkdp=0x7f0607cc;

    public static int _minus999gkdp=0x7f0607cd;

    public static int _minus99gkdp=0x7f0607ce;

    public static int _minus9gkdp=0x7f0607cf;

    private dimen() {}
  }

  public static final class drawable {
    public static int ic_add=0x7f070003;

    public static int ic_add_circle=0x7f070004;

    public static int ic_app_settings=0x7f070005;

    public static int ic_arrow_back=0x7f070006;

    public static int ic_attention=0x7f070007;

    public static int ic_backspace=0x7f070008;

    public static int ic_ble_connected=0x7f070009;

    public static int ic_ble_disconnected=0x7f07000a;

    public static int ic_bluetooth=0x7f07000b;

    public static int ic_calendar=0x7f07000c;

    public static int ic_cancel_permission=0x7f070013;

    public static int ic_cleared=0x7f070014;

    public static int ic_cloud=0x7f070015;

    public static int ic_config=0x7f070016;

    public static int ic_contact=0x7f070017;

    public static int ic_database_off=0x7f070018;

    public static int ic_diag=0x7f070019;

    public static int ic_download=0x7f07001a;

    public static int ic_drop_down=0x7f07001b;

    public static int ic_edit=0x7f07001c;

    public static int ic_file_save=0x7f07001d;

    public static int ic_install=0x7f07001e;

    public static int ic_key=0x7f07001f;

    public static int ic_language=0x7f070020;

    public static int ic_launcher_background=0x7f070021;

    public static int ic_launcher_foreground=0x7f070022;

    public static int ic_location=0x7f070023;

    public static int ic_logs_device=0x7f070024;

    public static int ic_menu=0x7f070025;

    public static int ic_menu_dots=0x7f070026;

    public static int ic_mode=0x7f070027;

    public static int ic_monitor=0x7f070028;

    public static int ic_mqtt=0x7f070029;

    public static int ic_network=0x7f07002a;

    public static int ic_network_off=0x7f07002b;

    public static int ic_next=0x7f07002c;

    public static int ic_ok=0x7f07002d;

    public static int ic_ok_permission=0x7f07002e;

    public static int ic_open_door=0x7f07002f;

    public static int ic_open_file=0x7f070030;

    public static int ic_pass_cert=0x7f070031;

    public static int ic_reboot=0x7f070032;

    public static int ic_refresh=0x7f070033;

    public static int ic_reset=0x7f070034;

    public static int ic_reset_update=0x7f070035;

    public static int ic_restore_pass=0x7f070036;

    public static int ic_search_ble=0x7f070037;

    public static int ic_settings_device=0x7f070038;

    public static int ic_share=0x7f070039;

    public static int ic_support=0x7f07003a;

    public static int ic_theme=0x7f07003b;

    public static int ic_trash=0x7f07003c;

    public static int ic_unlink=0x7f07003d;

    public static int ic_update_device=0x7f07003e;

    public static int ic_upload=0x7f07003f;

    public static int ic_user_circle=0x7f070040;

    public static int ic_user_pass=0x7f070041;

    public static int ic_verification=0x7f070042;

    public static int ic_visibility_off=0x7f070043;

    public static int ic_visibility_on=0x7f070044;

    private drawable() {}
  }

  public static final class mipmap {
    public static int ic_launcher=0x7f0b0000;

    public static int ic_launcher_round=0x7f0b0001;

    private mipmap() {}
  }

  public static final class plurals {
    public static int keys_count_word=0x7f0c0000;

    private plurals() {}
  }

  public static final class string {
    public static int app_name=0x7f0d0001;

    public static int auth_create_account=0x7f0d0002;

    public static int auth_enter=0x7f0d0003;

    public static int auth_enter_offline=0x7f0d0004;

    public static int auth_enter_password=0x7f0d0005;

    public static int auth_have_account=0x7f0d0006;

    public static int auth_login_hint=0x7f0d0007;

    public static int auth_no_account=0x7f0d0008;

    public static int auth_register=0x7f0d0009;

    public static int auth_register_hint=0x7f0d000a;

    public static int auth_registration_link=0x7f0d000b;

    public static int auth_resend=0x7f0d000c;

    public static int auth_resend_after=0x7f0d000d;

    public static int auth_restore=0x7f0d000e;

    public static int auth_restore_hint=0x7f0d000f;

    public static int auth_restore_password=0x7f0d0010;

    public static int auth_verification=0x7f0d0011;

    public static int auth_verification_code=0x7f0d0012;

    public static int auth_verification_hint=0x7f0d0013;

    public static int auth_welcome=0x7f0d0014;

    public static int auth_wrong_login_or_password=0x7f0d0015;

    public static int common_attention=0x7f0d001f;

    public static int common_cancel=0x7f0d0020;

    public static int common_confirm=0x7f0d0021;

    public static int common_connecting=0x7f0d0022;

    public static int common_connecting_to=0x7f0d0023;

    public static int common_continue=0x7f0d0024;

    public static int common_copied=0x7f0d0025;

    public static int common_empty_field=0x7f0d0026;

    public static int common_error=0x7f0d0027;

    public static int common_exit=0x7f0d0028;

    public static int common_has_update=0x7f0d0029;

    public static int common_linked_connecting=0x7f0d002a;

    public static int common_load=0x7f0d002b;

    public static int common_not_available=0x7f0d002c;

    public static int common_not_available_bootloader=0x7f0d002d;

    public static int common_not_available_for_config=0x7f0d002e;

    public static int common_not_implemented=0x7f0d002f;

    public static int common_not_required=0x7f0d0030;

    public static int common_not_specified=0x7f0d0031;

    public static int common_ok=0x7f0d0032;

    public static int common_phone=0x7f0d0033;

    public static int common_refresh=0x7f0d0034;

    public static int common_remove=0x7f0d0035;

    public static int common_rename=0x7f0d0036;

    public static int common_save=0x7f0d0037;

    public static int common_search=0x7f0d0038;

    public static int config_lock_force=0x7f0d0039;

    public static int config_lock_type=0x7f0d003a;

    public static int config_mode_work=0x7f0d003b;

    public static int config_open_time=0x7f0d003c;

    public static int config_open_time_hint=0x7f0d003d;

    public static int config_reader_mode=0x7f0d003e;

    public static int config_sound=0x7f0d003f;

    public static int config_sound_hint=0x7f0d0040;

    public static int config_updating_data=0x7f0d0041;

    public static int debug_app_name=0x7f0d0042;

    public static int device_configuration=0x7f0d0045;

    public static int device_configuration_hint=0x7f0d0046;

    public static int device_connecting_to=0x7f0d0047;

    public static int device_do_update=0x7f0d0048;

    public static int device_keys=0x7f0d0049;

    public static int device_keys_hint=0x7f0d004a;

    public static int device_lock=0x7f0d004b;

    public static int device_mode=0x7f0d004c;

    public static int device_mode_title=0x7f0d004d;

    public static int device_reader=0x7f0d004e;

    public static int device_update=0x7f0d004f;

    public static int device_update_hint=0x7f0d0050;

    public static int diagnostic_board_current=0x7f0d0051;

    public static int diagnostic_closed=0x7f0d0052;

    public static int diagnostic_door_sensor=0x7f0d0053;

    public static int diagnostic_exit_button=0x7f0d0054;

    public static int diagnostic_hint=0x7f0d0055;

    public static int diagnostic_jumper_add=0x7f0d0056;

    public static int diagnostic_jumper_electromagnetic=0x7f0d0057;

    public static int diagnostic_jumper_electromechanical=0x7f0d0058;

    public static int diagnostic_jumper_erase=0x7f0d0059;

    public static int diagnostic_jumper_none=0x7f0d005a;

    public static int diagnostic_jumper_trigger=0x7f0d005b;

    public static int diagnostic_lock_current=0x7f0d005c;

    public static int diagnostic_open=0x7f0d005d;

    public static int diagnostic_power=0x7f0d005e;

    public static int diagnostic_title=0x7f0d005f;

    public static int dialog_back=0x7f0d0060;

    public static int dialog_change_password=0x7f0d0061;

    public static int dialog_choose=0x7f0d0062;

    public static int dialog_choose_date=0x7f0d0063;

    public static int dialog_choose_time=0x7f0d0064;

    public static int dialog_device_name=0x7f0d0065;

    public static int dialog_disconnect_header=0x7f0d0066;

    public static int dialog_disconnect_mess_format=0x7f0d0067;

    public static int dialog_header_linked=0x7f0d0068;

    public static int dialog_linked_mess=0x7f0d0069;

    public static int dialog_new_password=0x7f0d006a;

    public static int dialog_next=0x7f0d006b;

    public static int dialog_old_password=0x7f0d006c;

    public static int dialog_passage_name=0x7f0d006d;

    public static int dialog_past_time_error=0x7f0d006e;

    public static int dialog_rename=0x7f0d006f;

    public static int dialog_share_header=0x7f0d0070;

    public static int dialog_time_for=0x7f0d0071;

    public static int dialog_without_save_header=0x7f0d0072;

    public static int dialog_without_save_mess=0x7f0d0073;

    public static int key_hint=0x7f0d0077;

    public static int keys_add_key_title=0x7f0d0078;

    public static int keys_change_forbidden=0x7f0d0079;

    public static int keys_change_key_title=0x7f0d007a;

    public static int keys_chooser_csv_header=0x7f0d007b;

    public static int keys_chooser_csv_mess=0x7f0d007c;

    public static int keys_clear_db_header=0x7f0d007d;

    public static int keys_clear_db_mess=0x7f0d007e;

    public static int keys_device=0x7f0d007f;

    public static int keys_empty_list=0x7f0d0080;

    public static int keys_file_saved=0x7f0d0081;

    public static int keys_key_destination=0x7f0d0082;

    public static int keys_key_name=0x7f0d0083;

    public static int keys_key_name_hint=0x7f0d0084;

    public static int keys_key_target=0x7f0d0085;

    public static int keys_key_type=0x7f0d0086;

    public static int keys_key_uuid=0x7f0d0087;

    public static int keys_key_uuid_hint=0x7f0d0088;

    public static int keys_menu_load_file=0x7f0d0089;

    public static int keys_menu_read=0x7f0d008a;

    public static int keys_menu_remove=0x7f0d008b;

    public static int keys_menu_save_file=0x7f0d008c;

    public static int keys_menu_write=0x7f0d008d;

    public static int keys_no_data_to_save=0x7f0d008e;

    public static int keys_not_synced=0x7f0d008f;

    public static int keys_remove_key_header=0x7f0d0090;

    public static int keys_remove_key_mess_format=0x7f0d0091;

    public static int keys_save_error=0x7f0d0092;

    public static int msg_account_registered=0x7f0d00cc;

    public static int msg_address_not_set=0x7f0d00cd;

    public static int msg_db_full=0x7f0d00ce;

    public static int msg_device_not_found=0x7f0d00cf;

    public static int msg_device_unlinked=0x7f0d00d0;

    public static int msg_download_error=0x7f0d00d1;

    public static int msg_download_error_details=0x7f0d00d2;

    public static int msg_email_already_registered=0x7f0d00d3;

    public static int msg_encryption_error=0x7f0d00d4;

    public static int msg_gw_auth_timeout=0x7f0d00d5;

    public static int msg_gw_bluetooth_permission_denied=0x7f0d00d6;

    public static int msg_gw_certificate_chain_invalid=0x7f0d00d7;

    public static int msg_gw_certificate_expired=0x7f0d00d8;

    public static int msg_gw_certificates_not_loaded=0x7f0d00d9;

    public static int msg_gw_challenge_signature_invalid=0x7f0d00da;

    public static int msg_gw_device_certificate_error=0x7f0d00db;

    public static int msg_gw_key_usage_violation=0x7f0d00dc;

    public static int msg_gw_pairing_cancelled=0x7f0d00dd;

    public static int msg_gw_pairing_timeout=0x7f0d00de;

    public static int msg_gw_protocol_error=0x7f0d00df;

    public static int msg_key_added=0x7f0d00e0;

    public static int msg_key_deleted=0x7f0d00e1;

    public static int msg_key_exist_in_db=0x7f0d00e2;

    public static int msg_key_not_exist_in_db=0x7f0d00e3;

    public static int msg_login_error=0x7f0d00e4;

    public static int msg_new_password_not_set=0x7f0d00e5;

    public static int msg_new_password_sent=0x7f0d00e6;

    public static int msg_old_password_wrong=0x7f0d00e7;

    public static int msg_passage_create_error=0x7f0d00e8;

    public static int msg_passage_created=0x7f0d00e9;

    public static int msg_passage_write_error=0x7f0d00ea;

    public static int msg_password_send_error=0x7f0d00eb;

    public static int msg_password_updated=0x7f0d00ec;

    public static int msg_read_keys=0x7f0d00ed;

    public static int msg_reconnection=0x7f0d00ee;

    public static int msg_share_error=0x7f0d00ef;

    public static int msg_unknown_error=0x7f0d00f0;

    public static int msg_user_already_exists=0x7f0d00f1;

    public static int msg_user_not_found=0x7f0d00f2;

    public static int msg_verification_code_correct=0x7f0d00f3;

    public static int msg_verification_code_resend_error=0x7f0d00f4;

    public static int msg_verification_code_resent=0x7f0d00f5;

    public static int msg_verification_code_send_failed=0x7f0d00f6;

    public static int msg_verification_code_sent=0x7f0d00f7;

    public static int msg_writes_keys=0x7f0d00f8;

    public static int msg_wrong_login_or_password=0x7f0d00f9;

    public static int network_not_available=0x7f0d00fb;

    public static int network_not_available_full=0x7f0d00fc;

    public static int pass_edit_contact_phone_format=0x7f0d00fe;

    public static int pass_edit_contacts_unavailable=0x7f0d00ff;

    public static int pass_edit_date_end=0x7f0d0100;

    public static int pass_edit_date_input_error=0x7f0d0101;

    public static int pass_edit_date_start=0x7f0d0102;

    public static int pass_edit_from_contacts=0x7f0d0103;

    public static int pass_edit_issue=0x7f0d0104;

    public static int pass_edit_key=0x7f0d0105;

    public static int pass_edit_lock_uuid=0x7f0d0106;

    public static int pass_edit_phone_to=0x7f0d0107;

    public static int pass_edit_title=0x7f0d0108;

    public static int pass_eit_name=0x7f0d0109;

    public static int pass_list_active=0x7f0d010a;

    public static int pass_list_everywhere=0x7f0d010b;

    public static int pass_list_expired=0x7f0d010c;

    public static int pass_list_from=0x7f0d010d;

    public static int pass_list_issued_to=0x7f0d010e;

    public static int pass_list_issued_where=0x7f0d010f;

    public static int pass_list_no_start=0x7f0d0110;

    public static int pass_list_remove=0x7f0d0111;

    public static int pass_list_remove_mess=0x7f0d0112;

    public static int pass_list_title=0x7f0d0113;

    public static int pass_list_unlimited=0x7f0d0114;

    public static int pass_list_unlimited_suffix=0x7f0d0115;

    public static int pass_list_until=0x7f0d0116;

    public static int pass_list_validity=0x7f0d0117;

    public static int passages_title=0x7f0d0118;

    public static int permission_ble_connect=0x7f0d0119;

    public static int permission_ble_scan=0x7f0d011a;

    public static int permission_denied_mess=0x7f0d011b;

    public static int permission_enable_ble_location=0x7f0d011c;

    public static int permission_location=0x7f0d011d;

    public static int permission_location_header=0x7f0d011e;

    public static int permission_required=0x7f0d011f;

    public static int permission_title=0x7f0d0120;

    public static int scan_found_devices=0x7f0d0123;

    public static int scan_found_other_devices=0x7f0d0124;

    public static int scan_free_devices=0x7f0d0125;

    public static int scan_my_devices=0x7f0d0126;

    public static int scan_no_devices=0x7f0d0127;

    public static int scan_searching_devices=0x7f0d0128;

    public static int scan_share_device=0x7f0d0129;

    public static int scan_unlink_device=0x7f0d012a;

    public static int scan_unlink_device_mess=0x7f0d012b;

    public static int settings_change_password=0x7f0d012d;

    public static int settings_general=0x7f0d012e;

    public static int settings_key_format=0x7f0d012f;

    public static int settings_language=0x7f0d0130;

    public static int settings_language_en=0x7f0d0131;

    public static int settings_language_ru=0x7f0d0132;

    public static int settings_language_system=0x7f0d0133;

    public static int settings_login=0x7f0d0134;

    public static int settings_logout=0x7f0d0135;

    public static int settings_logout_mess=0x7f0d0136;

    public static int settings_logs=0x7f0d0137;

    public static int settings_pass=0x7f0d0138;

    public static int settings_send=0x7f0d0139;

    public static int settings_theme=0x7f0d013a;

    public static int settings_theme_dark=0x7f0d013b;

    public static int settings_theme_light=0x7f0d013c;

    public static int settings_theme_system=0x7f0d013d;

    public static int settings_title=0x7f0d013e;

    public static int settings_user=0x7f0d013f;

    public static int settings_version_app_format=0x7f0d0140;

    public static int start_checking_data=0x7f0d0141;

    public static int support_cache_cleared=0x7f0d0146;

    public static int support_clear_cache=0x7f0d0147;

    public static int support_clear_cache_hint=0x7f0d0148;

    public static int support_clear_db=0x7f0d0149;

    public static int support_clear_db_header=0x7f0d014a;

    public static int support_clear_db_hint=0x7f0d014b;

    public static int support_clear_db_mess=0x7f0d014c;

    public static int support_send_logs=0x7f0d014d;

    public static int support_send_logs_hint=0x7f0d014e;

    public static int support_title=0x7f0d014f;

    public static int update_app_download=0x7f0d0155;

    public static int update_app_downloading=0x7f0d0156;

    public static int update_app_file_downloaded=0x7f0d0157;

    public static int update_app_install=0x7f0d0158;

    public static int update_app_install_header=0x7f0d0159;

    public static int update_app_installer_not_found=0x7f0d015a;

    public static int update_app_need_permission=0x7f0d015b;

    public static int update_app_new_version=0x7f0d015c;

    public static int update_app_permission_hint=0x7f0d015d;

    public static int update_app_postpone=0x7f0d015e;

    public static int update_app_title=0x7f0d015f;

    public static int update_available=0x7f0d0160;

    public static int update_current_version=0x7f0d0161;

    public static int update_downloading=0x7f0d0162;

    public static int update_file_size=0x7f0d0163;

    public static int update_finished=0x7f0d0164;

    public static int update_info_keep_phone=0x7f0d0165;

    public static int update_load_file=0x7f0d0166;

    public static int update_load_from_file=0x7f0d0167;

    public static int update_new_version=0x7f0d0168;

    public static int update_not_supported=0x7f0d0169;

    public static int update_press_update=0x7f0d016a;

    public static int update_processing=0x7f0d016b;

    public static int update_release=0x7f0d016c;

    public static int update_reset_header=0x7f0d016d;

    public static int update_reset_mess=0x7f0d016e;

    public static int update_start_header=0x7f0d016f;

    public static int update_start_mess=0x7f0d0170;

    public static int widget_country_belarus=0x7f0d0171;

    public static int widget_country_russia=0x7f0d0172;

    public static int widget_email=0x7f0d0173;

    public static int widget_enter_data=0x7f0d0174;

    public static int widget_header_cloud=0x7f0d0175;

    public static int widget_header_internet=0x7f0d0176;

    public static int widget_hide_password=0x7f0d0177;

    public static int widget_key_format_decimal=0x7f0d0178;

    public static int widget_key_format_decimal_hint=0x7f0d0179;

    public static int widget_key_format_em=0x7f0d017a;

    public static int widget_key_format_em_hint=0x7f0d017b;

    public static int widget_key_format_em_truncated=0x7f0d017c;

    public static int widget_key_format_hex=0x7f0d017d;

    public static int widget_key_format_hex_hint=0x7f0d017e;

    public static int widget_keyboard_backspace=0x7f0d017f;

    public static int widget_keyboard_done=0x7f0d0180;

    public static int widget_loading=0x7f0d0181;

    public static int widget_locked_by_jumper=0x7f0d0182;

    public static int widget_show_password=0x7f0d0183;

    public static int widget_wheel_hours=0x7f0d0184;

    public static int widget_wheel_minutes=0x7f0d0185;

    private string() {}
  }

  public static final class style {
    public static int Theme_Z5RBT=0x7f0e0014;

    public static int Theme_Z5RBT_Starting=0x7f0e0015;

    private style() {}
  }

  public static final class xml {
    public static int backup_rules=0x7f100000;

    public static int data_extraction_rules=0x7f100001;

    public static int provider_paths=0x7f100002;

    private xml() {}
  }
}
